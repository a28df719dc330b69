final class MillionText {
	static Hash suffix = ModelData.createText((byte) -66, "M");
}
