final class NetStats {
	static int ioFailures;
}
