final class MiscAssets {
	static Text groupSeparator = ItemType.createText((byte) -66, ")1");
	static Sprite[] hintArrows;
	/** The cross drawn at a click, by frame: 0 to 3 yellow (a walk), 4 to 7 red (an action). */
	static Sprite[] crosses;
	/** The flag on the minimap at the tile a walk ends on. */
	static Sprite mapFlag;
}
