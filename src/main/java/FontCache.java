final class FontCache {

	static Result chatFont;
}
