final class BufferAllocator {
	/**
	 * A zeroed byte buffer of size bytes, reused from BufferPool.shared when one was released.
	 */
	static final byte[] allocate(int size, byte check) {
		try {
			return BufferPool.shared.take(size);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "BufferAllocator.allocate(" + size + ',' + check + ')');
		}
	}
}
