/**
 * A block of bytes kept outside the Java heap (filled once, read back as a copy). As a static
 * holder it also keeps the collision maps, the height smoothing buffer and selection state.
 */
abstract class Flags2 {
	/** Which groups of the interface archive are loaded, by group id. */
	static boolean[] loaded;
	/** The second buffer of OverlayDefinition.smoothHeights, 128 columns by 256 rows. */
	static int[] spare = new int[32768];
	static int scrollOffset;
	static int selectedWidget;
	static int action44Count;
	static int action31Count;

	abstract void fillBuffer(byte[] data, int check);

	abstract byte[] readBytes(int check);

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
			throw ExceptionWrapper.wrap(e, "Flags2.reset(" + check + ')');
		}
	}
}
