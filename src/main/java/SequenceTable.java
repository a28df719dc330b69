final class SequenceTable {
	static MenuEntry[][] cache;
	static int secondaryFlag;
	static Hash settingKey;
}
