final class TextDefaults {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter32;
	static int counter621;
	static int counter675;
	static int counter760;
	static int counter778;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text24;
	static Hash text29;
	static Hash text257;
	static Hash text289;
	static Hash text366;

	static Hash defaultText = SceneCamera.nullLabel;
	static Hash nullText = ColorFormatter.nullText;
}
