final class Notes {
	static Text footer12 = GameInterface.emptyText;
}
