final class Terms {
	static Text footer23 = GameInterface.emptyText;
}
