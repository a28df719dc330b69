final class Notes {
	static Hash footer12;
}
