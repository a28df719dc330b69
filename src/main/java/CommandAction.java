final class CommandAction {

	/**
	 * The ::clientdrop command: the game connection is dropped as if it had failed, so the
	 * connection-lost screen logs in again.
	 */
	static final void execute(int check) {
		try {
			LoginHandler.connectionLost();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CommandAction.execute(" + check + ')');
		}
	}
}
