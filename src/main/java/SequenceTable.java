final class SequenceTable {
	static MenuEntry[][] cache;
	static int secondaryFlag;
	static Text settingKey = ModelData.createText((byte) -66, ")1s");
}
