final class ListTexts {
	static Hash firstEntry = ModelData.createText((byte) -66, "Loading friend list");
}
