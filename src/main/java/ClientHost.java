final class ClientHost {
	static Platform signLink;
}
