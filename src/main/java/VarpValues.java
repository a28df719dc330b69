final class VarpValues {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter28;
	static int counter80;
	static int counter254;
	static int counter259;
	static int counter315;
	static int counter349;
	static int counter479;
	static int counter891;
	static int counter943;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text118;

	static int[] values = new int[2000];
}
