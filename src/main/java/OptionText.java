/**
 * Label of the use-item menu option.
 */
final class OptionText {
	static Text label = ItemType.createText((byte) -66, "Use");
}
