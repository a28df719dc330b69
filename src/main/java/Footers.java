final class Footers {

	static Hash footer9;
}
