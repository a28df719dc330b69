final class TextConstants {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter43;
	static int counter188;
	static int counter211;
	static int counter345;
	static int counter383;
	static int counter603;
	static int counter696;
	static int counter818;
	static int counter935;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text71;
	// The no-option text of NPC definitions (Varps.text111 after initLabels), so that a definition
	// decoded before the first login has it too.
	static Hash text233 = Mob.hiddenText;
	static Hash text236;
	static Hash text239;
	static Hash text424;

	static Hash dateSeparator = InputHandler.suffixLabel;
	static Hash largeNumberText;
}
