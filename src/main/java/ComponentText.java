final class ComponentText {

	static Text separator = ModelData.createText((byte) -66, " )2> ");
}
