final class ClientUtil {
	static int defaultMode;
	static String osName = System.getProperty("os.name", "Unknown");
	static Object platformHandle;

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
	static final Text[] filterActions(boolean flag, Text[] actions) {
		try {
			// The hidden action is MenuState.hiddenOption; a null array stays null.
			if (actions == null)
				return null;
			Text[] shown = new Text[actions.length];
			for (int i = 0; i < actions.length; i++) {
				if (actions[i] != null && (MenuState.hiddenOption == null || !actions[i].matches(MenuState.hiddenOption, 60)))
					shown[i] = actions[i];
			}
			return shown;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientUtil.filterActions(" + flag + ',' + (actions != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The data of a cache container: its compression type (0 none, 1 bzip2, 2 gzip), its length and,
	 * when compressed, the unpacked length, then the body, unpacked. A bzip2 body may leave out the
	 * stream's "BZh1" magic. Bytes past the body (a version trailer) are not part of it.
	 */
	static final byte[] decodeBlock(int check, byte[] block) {
		try {
			PacketBuffer buffer = new PacketBuffer(block);
			int compression = buffer.readUByte((byte) 67);
			int length = buffer.readIntFrom(-120);
			if (length < 0 || length > block.length - 5)
				throw new RuntimeException("container length " + length);
			if (compression == 0) {
				byte[] data = new byte[length];
				System.arraycopy(block, 5, data, 0, length);
				return data;
			}
			int unpackedLength = buffer.readIntFrom(-120);
			if (unpackedLength < 0 || length > block.length - 9)
				throw new RuntimeException("container length " + length + ',' + unpackedLength);
			java.io.InputStream body = new java.io.ByteArrayInputStream(block, 9, length);
			java.io.InputStream in;
			try {
				if (compression == 1) {
					if (length < 3 || block[9] != 'B' || block[10] != 'Z' || block[11] != 'h')
						body = new java.io.SequenceInputStream(
								new java.io.ByteArrayInputStream(new byte[] { 'B', 'Z', 'h', '1' }), body);
					in = new org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream(body);
				} else if (compression == 2)
					in = new java.util.zip.GZIPInputStream(body);
				else
					throw new RuntimeException("compression " + compression);
				byte[] data = new byte[unpackedLength];
				int read = 0;
				while (read < unpackedLength) {
					int n = in.read(data, read, unpackedLength - read);
					if (n < 0)
						throw new RuntimeException("container ends at " + read + " of " + unpackedLength);
					read += n;
				}
				return data;
			} catch (java.io.IOException e) {
				throw new RuntimeException(e.toString());
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientUtil.decodeBlock(" + check + ',' + (block != null ? "{...}" : "null")
					+ ')');
		}
	}

	/**
	 * The throwable and its stack frames on one line, for an error report, then each cause with its
	 * frames (for an ExceptionWrapper the exception it wraps and where that was thrown).
	 */
	static final String formatStackTrace(int check, Throwable throwable) {
		try {
			StringBuilder text = new StringBuilder();
			for (Throwable cause = throwable; cause != null; cause = cause.getCause()) {
				text.append(cause == throwable ? "" : " | ").append(cause);
				for (StackTraceElement frame : cause.getStackTrace())
					text.append(" | ").append(frame.getClassName()).append('.').append(frame.getMethodName()).append('(')
							.append(frame.getLineNumber()).append(')');
			}
			return text.toString();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ClientUtil.formatStackTrace(" + check + ','
					+ (throwable != null ? "{...}" : "null") + ')');
		}
	}
}
