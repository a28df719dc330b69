final class WidgetFinder {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter19;
	static int counter115;
	static int counter381;
	static int counter572;
	static int counter742;
	static int counter765;
	static int counter797;
	static int counter815;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text59;
	static Text text131;
	static Text text153;

	/** The chunk x of the centre of the loaded map area. */
	static int chunkX;
}
