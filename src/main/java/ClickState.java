final class ClickState {
	static int crossY;
	static int markerState;
	static int dragState;
}
