final class DialogActions {

	static final void submitText(byte check, long text) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
