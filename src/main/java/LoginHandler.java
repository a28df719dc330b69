final class LoginHandler {
	static boolean focusReported;

	/**
	 * Ends the game session: closes the connection, clears the session and the caches it filled
	 * and returns to the title screen.
	 */
	static void logout(int check) {
		try {
			if (Session.connection != null)
				Session.connection.close(0);
			Session.connection = null;
			Login.reset(255);
			Packets.opcode = -1;
			EnumType.resetAll(0);
			NpcType.resetSession(90);
			EnumType.setLabels(Npc.emptyText, Npc.emptyText, 123, Npc.emptyText);
			// Back on the title screen: its background is drawn again into the whole-canvas buffer,
			// the dialog and the password emptied and the interfaces closed (drawTextPanel's reload).
			Mob.lastBuffer.refresh(false);
			TitleState.reloadPending = true;
			LoadScreen.drawTextPanel(null, true, false, null);
			CacheableNode.setState(10, (byte) 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LoginHandler.logout(" + check + ')');
		}
	}

	/**
	 * The game connection failed while in game: the connection-lost screen (state 40) tries to log
	 * in again with the same name and password; before the game it is a logout.
	 */
	static void connectionLost() {
		try {
			if (Session.connection != null)
				Session.connection.close(0);
			Session.connection = null;
			Packets.opcode = -1;
			Login.reset(255);
			if (GameState.state == 30 || GameState.state == 35 || GameState.state == 25)
				CacheableNode.setState(40, (byte) 0);
			else
				logout(0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LoginHandler.connectionLost()");
		}
	}
}
