/**
 * reset calls clearPending on WidgetLookup.sequences, rethrowing any runtime failure wrapped with
 * the call's name and argument.
 */
final class CameraInput {
	static ArchiveStore cache;
	static int yawVelocity;

	/**
	 * Forgets the decoded animation sequences.
	 */
	static final void reset(int check) {
		try {
			WidgetLookup.sequences.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CameraInput.reset(" + check + ')');
		}
	}
}
