final class ClientMode {
	static int mode;
}
