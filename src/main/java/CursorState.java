final class CursorState {

	static Hash heading5;
	static Hash heading24;
}
