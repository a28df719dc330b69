final class Notes {
	static Hash footer12 = GameInterface.emptyText;
}
