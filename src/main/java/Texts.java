final class Texts {
	static Text defaultAction = ModelData.createText((byte) -66, "Use");
}
