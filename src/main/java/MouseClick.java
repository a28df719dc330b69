final class MouseClick {
	static int lastX;
}
