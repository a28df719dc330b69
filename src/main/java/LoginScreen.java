final class LoginScreen {
	static Hash title;

	static void unload(boolean check) {
		title = null;
	}
}
