/**
 * Static title-screen state: a font, and the mode; in mode 2, TitleLogic.tick ignores clicks on
 * the world button.
 */
final class TitleScreen {
	static Font font;
	static int mode;
}
