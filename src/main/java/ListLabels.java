/**
 * Holds the "Please wait." label; both of its fields refer to one Text instance.
 */
final class ListLabels {
	static Text pleaseWaitText = ItemType.createText((byte) -66, "Please wait.");
	static Text connectingWaitText = pleaseWaitText;
}
