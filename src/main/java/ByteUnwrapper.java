final class ByteUnwrapper {
	/**
	 * The bytes of a group or file as an archive keeps it (see ByteWrapper.wrap): the array itself,
	 * or a copy of it when copy is set.
	 */
	static final byte[] unwrap(boolean copy, int check, Object stored) {
		try {
			if (stored == null)
				return null;
			return (byte[]) ByteWrapper.wrap(copy, (byte) 26, (byte[]) stored);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ByteUnwrapper.unwrap(" + copy + ',' + check + ','
					+ (stored != null ? "{...}" : "null") + ')');
		}
	}
}
