final class Legends {
	static Hash footer20 = GameInterface.emptyText;
}
