final class ArrowText {
	// Between the used item and the item it is used on.
	static Text arrow = Flags.concat(-84, new Text[] { ItemType.createText((byte) -66, " )2> "), NodeRing.colTag });
}
