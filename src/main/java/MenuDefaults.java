final class MenuDefaults {
	// The fixed bottom entry, action 1002, which does nothing.
	static Hash firstLabel = ModelData.createText((byte) -66, "Cancel");
}
