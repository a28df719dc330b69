final class ScriptContext {
	static Hash emptyText;
	static MenuEntry secondaryComponent;
}
