/**
 * Labels and the loaded archive entry of the panel.
 */
final class PanelState {
	static Text inactiveLabel = ItemType.createText((byte) -66, "Moderator option: Mute player for 48 hours: <lt>OFF<gt>");
	static Object archiveData;
}
