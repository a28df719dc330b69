final class ArrowText {
	// Between the used item and the item it is used on.
	static Hash arrow = Flags.concat(-84, new Hash[] { ModelData.createText((byte) -66, " )2> "), NodeRing.colTag });
}
