final class ScriptEngine {
	static Hash actionLabel;
	static int activeWidget = -1;
	static int selectedParam;
}
