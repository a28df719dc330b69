final class Tips {
	static Text footer4 = GameInterface.emptyText;
}
