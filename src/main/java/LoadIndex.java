final class LoadIndex {
	static int labelIndex;
}
