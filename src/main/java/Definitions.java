final class Definitions {

	static Hash emptyText;
}
