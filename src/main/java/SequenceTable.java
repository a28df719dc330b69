final class SequenceTable {
	static InterfaceComponent[][] cache;
	static int secondaryFlag;
	static Text settingKey = ModelData.createText((byte) -66, ")1s");
}
