final class ScriptEngine {
	static Text actionLabel;
	static int activeWidget = -1;
	static int selectedParam;
}
