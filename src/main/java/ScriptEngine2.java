final class ScriptEngine2 {
	static NodeList cache = new NodeList();
	static Hash ofText = ModelData.createText((byte) -66, " x ");
}
