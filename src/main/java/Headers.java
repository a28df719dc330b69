final class Headers {
	static Hash headingMinus2;
}
