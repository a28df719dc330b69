final class Fonts {

	static Result bold;
}
