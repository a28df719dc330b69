final class ListLabels {
	static Text secondEntry = ModelData.createText((byte) -66, "Please wait.");
	static Text altSecondEntry = secondEntry;
}
