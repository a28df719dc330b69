final class DebugActions {

	static boolean debugFlag;

	static final void submitText(long text, boolean check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
