/**
 * Holds a title text, which unload sets to null whatever flag it is given.
 */
final class LoginScreen {
	static Text title;

	static void unload(boolean check) {
		title = null;
	}
}
