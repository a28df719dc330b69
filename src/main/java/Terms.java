final class Terms {
	static Hash footer23 = GameInterface.emptyText;
}
