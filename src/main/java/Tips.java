final class Tips {
	static Hash footer4;
}
