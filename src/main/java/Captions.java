final class Captions {
	static Hash footer8;
	static Hash footer10;
}
