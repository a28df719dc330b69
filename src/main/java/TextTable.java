final class TextTable {
	static Hash heading27;
	static Hash footer6;
	static Hash footer7;
	static Hash footer11;
}
