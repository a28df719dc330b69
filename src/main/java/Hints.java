final class Hints {
	static Hash footer13;
	static Hash footer17;
}
