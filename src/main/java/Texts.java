final class Texts {
	static Hash defaultAction = ModelData.createText((byte) -66, "Use");
}
