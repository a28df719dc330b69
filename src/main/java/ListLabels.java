final class ListLabels {
	static Hash secondEntry = ModelData.createText((byte) -66, "Please wait.");
	static Hash altSecondEntry = secondEntry;
}
