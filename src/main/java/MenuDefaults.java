final class MenuDefaults {
	static Hash firstLabel;
}
