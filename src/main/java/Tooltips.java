final class Tooltips {
	static Hash heading26 = ModelData.createText((byte) -66, "Response code 26.");
}
