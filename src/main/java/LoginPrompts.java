final class LoginPrompts {
	static Hash usernameLabel;

	static void reset(int check) {
		throw new UnsupportedOperationException("pending: title");
	}
}
