final class ModelOverride {
	static MenuEntry[] replacement;
}
