final class ConnectionSlot {

	static Connection connection;
	static int js;
	static boolean ready;

	static final void process(byte check) {
		throw new UnsupportedOperationException("pending: network");
	}

	static final void unload(byte check) {
		connection = null;
	}
}
