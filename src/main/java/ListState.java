final class ListState {
	static int size;
}
