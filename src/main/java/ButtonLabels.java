/**
 * Two label texts, built once through ItemType.createText when the class loads.
 */
final class ButtonLabels {
	static Text cancel = ItemType.createText((byte) -66, "Cancel");
	static Text existingUser = ItemType.createText((byte) -66, "Existing User");
}
