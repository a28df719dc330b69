/**
 * Holds two shared response texts, one aliasing GameSessionState's already-logged-in message.
 */
final class CursorState {

	static Text heading5 = GameSessionState.alreadyLoggedInMessage;
	static Text heading24 = ItemType.createText((byte) -66, "Response code 24.");
}
