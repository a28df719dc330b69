final class KiloText {
	static Hash suffix = ModelData.createText((byte) -66, "K");
}
