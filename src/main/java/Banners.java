final class Banners {
	static Hash heading3 = ClientStrings.usernameLabel;
}
