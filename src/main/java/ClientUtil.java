final class ClientUtil {
	static int pendingAction;
	static int defaultMode;
	static String osName = System.getProperty("os.name", "Unknown");
	static Object platformHandle;
	static int[] slotIndex;
	static int copyCount;

	/**
	 * Wraps a runtime exception with the method and arguments it passed through; see
	 * ExceptionWrapper.wrap.
	 */
	static final RuntimeException wrapException(RuntimeException e, String where) {
		return ExceptionWrapper.wrap(e, where);
	}

	/**
	 * The actions of a menu with those the current filter hides left out.
	 */
	static final Hash[] filterActions(boolean flag, Hash[] actions) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	/**
	 * The data of a cache container: its compression type, lengths and body, unpacked.
	 */
	static final byte[] decodeBlock(int check, byte[] block) {
		throw new UnsupportedOperationException("pending: cache");
	}

	/**
	 * The throwable and its stack frames on one line, for an error report.
	 */
	static final String formatStackTrace(int check, Throwable throwable) {
		try {
			StringBuilder text = new StringBuilder(throwable.toString());
			for (StackTraceElement frame : throwable.getStackTrace())
				text.append(" | ").append(frame.getClassName()).append('.').append(frame.getMethodName()).append('(')
						.append(frame.getLineNumber()).append(')');
			return text.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientUtil.formatStackTrace(" + check + ','
					+ (throwable != null ? "{...}" : "null") + ')');
		}
	}
}
