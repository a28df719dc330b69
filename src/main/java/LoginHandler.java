final class LoginHandler {
	static boolean focusReported;

	static void logout(int check) {
		throw new UnsupportedOperationException("pending: login");
	}
}
