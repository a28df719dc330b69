final class Legends {
	static Text footer20 = GameInterface.emptyText;
}
