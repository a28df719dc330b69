/**
 * A client script: its instructions (opcodes with int and text operands) and the sizes of its
 * locals and arguments. The static arrays are the scripts' global int arrays.
 */
final class ClientScript extends CacheableNode {

	static int action28Count;
	static int action41Count;
	static int[][] arrays = new int[5][5000];
	static Text closingText = ItemType.createText((byte) -66, ").");
	int[] opcodes;
	int[] intOperands;
	Text[] stringOperands;
	int intLocalCount;
	int stringLocalCount;
	int intArgumentCount;
	int stringArgumentCount;

	static final int settingsMask(int settings, byte check) {
		// Bits 11 to 16 of the settings say what a selected component may be used on.
		return settings >> 11 & 0x3f;
	}

	/**
	 * Drops the decoded components of interface id, or of every interface for id -1, so they are
	 * decoded again from the interfaces archive when next used (after the title screen's reload).
	 */
	static final void releaseInterfaces(ArchiveStore interfaces, boolean flag, int id, byte check, Object source) {
		try {
			if (SequenceTable.cache == null)
				return;
			for (int group = 0; group < SequenceTable.cache.length; group++) {
				if (id == -1 || id == group)
					InterfaceManager.close(group, check);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientScript.releaseInterfaces(" + flag + ',' + id + ',' + check + ')');
		}
	}
}
