final class DataUtil {

	static int queueEnd;

	/**
	 * Returns the form an archive keeps a group in: the data itself, or a copy of it when copy is
	 * set.
	 */
	static final Object wrap(boolean copy, byte check, byte[] data) {
		try {
			if (!copy)
				return data;
			byte[] duplicate = new byte[data.length];
			System.arraycopy(data, 0, duplicate, 0, data.length);
			return duplicate;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DataUtil.wrap(" + copy + ',' + check + ',' + (data != null ? "{...}" : "null") + ')');
		}
	}
}
