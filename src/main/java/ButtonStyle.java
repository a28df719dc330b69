final class ButtonStyle {
	static Result font;
}
