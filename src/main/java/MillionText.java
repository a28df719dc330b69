/**
 * The suffix text M, built once through ItemType.createText.
 */
final class MillionText {
	static Text suffix = ItemType.createText((byte) -66, "M");
}
