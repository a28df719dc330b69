final class MiscAssets {
	static Hash groupSeparator = ModelData.createText((byte) -66, ")1");
	static Sprite[] hintArrows;
}
