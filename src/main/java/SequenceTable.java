final class SequenceTable {
	static SequenceEntry[][] files;
	static MenuEntry[][] cache;
	static Panel[] models;
	static int secondaryFlag;
	static Hash settingKey;
}
