final class ButtonText {
	static Hash closeLabel = ClientState.lastKey;
}
