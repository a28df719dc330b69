final class TextFactory {
	static int initCount;
}
