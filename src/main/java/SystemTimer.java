final class SystemTimer {
	static long currentTimeMillis(int check) {
		return System.currentTimeMillis();
	}

	static void drawStartup(Hash title, java.awt.Font font, Hash message, int check) {
		throw new UnsupportedOperationException("pending: title");
	}
}
