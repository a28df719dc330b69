/**
 * Holds one label text, useLabel, which stays null until assigned.
 */
final class MenuText {
	static Text useLabel;
}
