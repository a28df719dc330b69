final class ButtonText {
	static Text closeLabel = ClientState.lastKey;
}
