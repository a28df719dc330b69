final class CursorState {

	static Hash heading5 = GameSessionState.currentToken;
	static Hash heading24 = ModelData.createText((byte) -66, "Response code 24.");
}
