final class ConnectionSlot {

	static Connection connection;
	static int js;
	static boolean ready;

	/**
	 * Drops the connection from the slot once it is closed.
	 */
	static final void process(byte check) {
		try {
			if (connection != null && !connection.open)
				connection = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ConnectionSlot.process(" + check + ')');
		}
	}

	static final void unload(byte check) {
		connection = null;
	}
}
