final class Headers {
	static Hash headingMinus2 = LoadScreen.defaultText;
}
