final class SequenceTable {
	static MenuEntry[][] cache;
	static Panel[] models;
	static int secondaryFlag;
	static Hash settingKey;
}
