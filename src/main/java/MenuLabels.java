/**
 * Each menu row's label, 500 slots, which MenuBox measures and draws, plus two fixed texts.
 */
final class MenuLabels {
	static Text[] labels = new Text[500];
	static Text separator = ItemType.createText((byte) -66, " )2> <col=ffff00>");
	static Text selectedAction = ItemType.createText((byte) -66, "Use");
}
