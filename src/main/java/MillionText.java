final class MillionText {
	static Hash suffix;
}
