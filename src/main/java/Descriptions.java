final class Descriptions {

	static Hash heading17 = ModelData.createText((byte) -66, "Response code 17.");
}
