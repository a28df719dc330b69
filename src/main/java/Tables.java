/**
 * The applet shell that client extends: the window or applet, its canvas and the loop that calls the client's overrides.
 */
abstract class Tables extends java.applet.Applet {
	static int action38Count;
	static int[] colorPalette;
	static int[] cornerOrientations;
	static int destinationY;
	static Sprites graphics;
	static int historyIndex;
	static Sprite loginBox;
	static Scene scene;
	static boolean showLoading;
	static Texture textures;
	static boolean worldSelectOpen;

	abstract void setupConnection(int dummy);
	abstract void processGameTick(int dummy);
	abstract void drawLoadingScreen(boolean bool);
	abstract void cleanup(byte b);
	abstract void unloadAll(int dummy);

	final boolean checkHost(byte check) {
		throw new UnsupportedOperationException("pending: shell");
	}

	final void openInterface(int check, String name) {
		throw new UnsupportedOperationException("pending: shell");
	}

	final void replaceCanvas(int check) {
		throw new UnsupportedOperationException("pending: shell");
	}

	final void startApplet(int height, int revisionBase, int revision, int indexCount, int width) {
		throw new UnsupportedOperationException("pending: shell");
	}

	final void startApplication(String name, int indexCount, int revision, int height, int check, int revisionBase, int width) {
		throw new UnsupportedOperationException("pending: shell");
	}

	static MenuEntry findEntry(int id, boolean check, int child) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	static void unload(int check) {
		try {
			colorPalette = null;
			cornerOrientations = null;
			graphics = null;
			loginBox = null;
			scene = null;
			textures = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Tables.unload(" + check + ')');
		}
	}
}
