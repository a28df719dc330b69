final class Descriptions {

	static Text heading17 = ModelData.createText((byte) -66, "Response code 17.");
}
