final class SlotBase {
	static InputHandler modelCache;
}
