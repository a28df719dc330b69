final class ListTexts {
	static Text firstEntry = ModelData.createText((byte) -66, "Loading friend list");
}
