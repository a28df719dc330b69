final class Terms {
	static Hash footer23;
}
