final class ContactActions {

	static int visiblePlane;

	static final void submitText(long name, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
