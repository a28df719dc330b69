final class MouseInput {
	static int clickButton;
	static int clickType;
}
