final class TextConstants {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter43;
	static int counter188;
	static int counter211;
	static int counter345;
	static int counter383;
	static int counter603;
	static int counter696;
	static int counter818;
	static int counter935;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text71;
	// The no-option text of NPC definitions (Varps.text111 after initLabels), so that a definition
	// decoded before the first login has it too.
	static Text text233 = Mob.hiddenText;
	static Text text236;
	static Text text239;
	static Text text424;

	static Text dateSeparator = LruCache.suffixLabel;
	static Text largeNumberText;
}
