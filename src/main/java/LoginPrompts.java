final class LoginPrompts {
	static Text usernameLabel = ItemType.createText((byte) -66, "Username: ");

	/**
	 * Empties the login dialog: back to the welcome dialog, no message, no password, the name
	 * field focused.
	 */
	static void reset(int check) {
		try {
			LoginDialog.state = 0;
			Archive.inputField = 0;
			EnumType.activeLabel = EnumType.emptyString;
			EnumType.setLabels(EnumType.emptyString, EnumType.emptyString, 100, EnumType.emptyString);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LoginPrompts.reset(" + check + ')');
		}
	}
}
