final class Movement {
	static int cycle;
}
