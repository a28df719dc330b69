final class FontSet {

	static Result regular;
}
