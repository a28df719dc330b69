final class Flags {

	static int action1006Count;
	static int chatSetting;
	/** The font of the login screen's status lines. */
	static Font statusText;
	/** The chunk templates of a dynamic region by plane, chunk x and chunk y; -1 for an empty chunk. */
	static int[][][] templates = new int[4][13][13];

	/**
	 * Joins the texts of parts into one new text.
	 */
	static final Text concat(int check, Text[] parts) {
		try {
			int length = 0;
			for (int i = 0; i < parts.length; i++)
				length += parts[i].length;
			Text text = new Text();
			text.bytes = new byte[length];
			for (int i = 0; i < parts.length; i++) {
				System.arraycopy(parts[i].bytes, 0, text.bytes, text.length, parts[i].length);
				text.length += parts[i].length;
			}
			return text;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Flags.concat(" + check + ',' + (parts != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Runs the client with its full detail: the low-memory reductions are off.
	 */
	static final void setHighMemory(int check) {
		RenderSettings.lowMemory = false;
	}

	static final void unload(int check) {
		statusText = null;
		templates = null;
	}

	/** Which groups of the interface archive are loaded, by group id. */
	static boolean[] loaded;
	/** The second buffer of SequenceType.smoothHeights, 128 columns by 256 rows. */
	static int[] spare = new int[32768];
	static int scrollOffset;
	static int selectedWidget;
	static int action44Count;
	static int action31Count;

	/**
	 * Releases the decoded components of every interface; they are decoded again when next used.
	 */
	static final void reset(byte check) {
		try {
			if (loaded == null)
				return;
			for (int id = 0; id < loaded.length; id++)
				InterfaceManager.close(id, check);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Flags.reset(" + check + ')');
		}
	}
}
