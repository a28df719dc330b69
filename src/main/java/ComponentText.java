final class ComponentText {

	static Hash separator = ModelData.createText((byte) -66, " )2> ");
}
