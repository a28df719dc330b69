final class ModelOverride {
	static Panel replacement;
}
