/**
 * Takes ClientState.closeLabel when this class loads; reassigning that field later leaves this one
 * unchanged.
 */
final class ButtonText {
	static Text closeLabel = ClientState.closeLabel;
}
