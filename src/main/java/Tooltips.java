final class Tooltips {
	static Text heading26 = ModelData.createText((byte) -66, "Response code 26.");
}
