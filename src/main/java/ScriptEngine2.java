final class ScriptEngine2 {
	static NodeList cache = new NodeList();
	static Text ofText = ModelData.createText((byte) -66, " x ");
}
