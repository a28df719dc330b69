final class Settings {
	static int action27Count;
	static GameState component;
	static Sprite[] icons;
	static int[] openInterfaces;
	static int overheadTextMode;
	static boolean recordMouse;
	static int scrollSpeed;
	static int turnSpeed;
	static int counter25;
	static int counter102;
	static int counter251;
	static int counter327;
	static int counter669;
	static int counter718;
	static Hash text4;
	static Hash text326;
	static Hash text344;
	static Hash text355;

	static void drawMarker(int x, int y, int size, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static void openMenu(byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static void resetState(byte check) {
		throw new UnsupportedOperationException("pending: title");
	}

	static void setLowMemory(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static void unload(byte check) {
		try {
			component = null;
			icons = null;
			openInterfaces = null;
			text4 = null;
			text326 = null;
			text344 = null;
			text355 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Settings.unload(" + check + ')');
		}
	}
}
