final class MillionText {
	static Text suffix = ModelData.createText((byte) -66, "M");
}
