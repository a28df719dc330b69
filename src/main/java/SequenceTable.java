/**
 * Holds a shared two-dimensional InterfaceComponent array, an int, and a Text that
 * ItemType.createText builds at class load.
 */
final class SequenceTable {
	static InterfaceComponent[][] cache;
	static int secondaryFlag;
	static Text settingKey = ItemType.createText((byte) -66, ")1s");
}
