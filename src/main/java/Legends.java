final class Legends {
	static Hash footer20;
}
