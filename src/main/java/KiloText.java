final class KiloText {
	static Text suffix = ModelData.createText((byte) -66, "K");
}
