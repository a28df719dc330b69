final class Input {
	static boolean dragging;
	static int crossY;
	static int gamePort;

	/**
	 * Puts a message at the top of the chat box's 100 lines, pushing the oldest out. Types: 0 game
	 * message, 1 and 2 public chat (1 with a crown tag in the name), 3 and 7 a private message
	 * from name (7 from a moderator), 5 a private chat notice, 6 a private message to name, 4 a
	 * duel request and 8 a challenge from name.
	 */
	static void addMessage(byte check, Text name, Text text, int type) {
		try {
			for (int line = 99; line > 0; line--) {
				Patch.entryTypes[line] = Patch.entryTypes[line - 1];
				Renderable.entryNames[line] = Renderable.entryNames[line - 1];
				NodeQueue.entryTexts[line] = NodeQueue.entryTexts[line - 1];
			}
			Patch.entryTypes[0] = type;
			Renderable.entryNames[0] = name;
			NodeQueue.entryTexts[0] = text;
			ChatState.redrawChatbox = true;
			Renderer.chatTransmit = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Input.addMessage(" + check + ',' + (name != null ? "{...}" : "null") + ','
					+ (text != null ? "{...}" : "null") + ',' + type + ')');
		}
	}

	static void unload(int check) {
		MenuActions.codes = null;
	}
}
