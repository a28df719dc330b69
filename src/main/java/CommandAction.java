final class CommandAction {

	static final void execute(int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
