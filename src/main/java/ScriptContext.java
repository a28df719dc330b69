final class ScriptContext {
	static MenuEntry secondaryComponent;
}
