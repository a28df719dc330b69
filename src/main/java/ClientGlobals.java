final class ClientGlobals {
	static Hash castText;
}
