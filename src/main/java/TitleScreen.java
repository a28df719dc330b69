final class TitleScreen {
	static Result font;
	static int mode;
}
