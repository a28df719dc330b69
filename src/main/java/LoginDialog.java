/**
 * Holds the login dialog's state, which LoginPrompts.reset sets back to 0.
 */
final class LoginDialog {
	static int state;
}
