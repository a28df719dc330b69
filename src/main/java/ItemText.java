final class ItemText {
	static Hash defaultLabel;
	static int counter;
}
