final class MiscAssets {
	static Hash groupSeparator;
	static Sprite[] hintArrows;
}
