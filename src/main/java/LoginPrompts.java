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
			SceneCamera.activeLabel = SceneCamera.emptyString;
			SceneCamera.setLabels(SceneCamera.emptyString, SceneCamera.emptyString, 100, SceneCamera.emptyString);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LoginPrompts.reset(" + check + ')');
		}
	}
}
