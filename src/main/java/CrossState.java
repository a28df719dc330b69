final class CrossState {

	static int crossIndex;
}
