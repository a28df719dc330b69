final class ClickInfo {
	static int clickX;
}
