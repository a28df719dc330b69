final class SequenceTable {
	static MenuEntry[][] cache;
	static int secondaryFlag;
	static Hash settingKey = ModelData.createText((byte) -66, ")1s");
}
