/**
 * A client script: its instructions (opcodes with int and text operands) and the sizes of its
 * locals and arguments. The static arrays are the scripts' global int arrays.
 */
final class Component2 extends Packet {

	static int action28Count;
	static int action41Count;
	static int[][] arrays = new int[5][5000];
	static Hash closingText;
	int scriptId;
	int[] opcodes;
	int[] intOperands;
	Hash[] stringOperands;
	int intLocalCount;
	int stringLocalCount;
	int intArgumentCount;
	int stringArgumentCount;

	static final int settingsMask(int settings, byte check) {
		// Bits 11 to 16 of the settings say what a selected component may be used on.
		return settings >> 11 & 0x3f;
	}

	static final void load(ArchiveStore interfaces, boolean flag, int id, byte check, Object source) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
