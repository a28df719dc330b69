final class TextDefaults {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter32;
	static int counter621;
	static int counter675;
	static int counter760;
	static int counter778;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text24;
	static Text text29;
	static Text text257;
	static Text text289;
	static Text text366;

	static Text defaultText = EnumType.nullLabel;
	static Text nullText = FloorUnderlay.nullText;
}
