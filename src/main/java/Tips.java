final class Tips {
	static Hash footer4 = GameInterface.emptyText;
}
