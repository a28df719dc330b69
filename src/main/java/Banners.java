/**
 * Aliases ClientStrings.usernameLabel, fixed when this class first initialises.
 */
final class Banners {
	static Text heading3 = ClientStrings.usernameLabel;
}
