/**
 * Labels and the loaded archive entry of the panel.
 */
final class PanelState {
	static Hash inactiveLabel;
	static Object archiveData;
}
