import java.util.ArrayDeque;
import java.util.HashMap;

/**
 * Byte buffers given back for reuse, by length; BufferAllocator.allocate takes from here first.
 */
final class BufferPool {
	static BufferPool shared = new BufferPool();
	/** At most this many buffers of one length are kept. */
	private static final int perLength = 64;
	private final HashMap<Integer, ArrayDeque<byte[]>> free = new HashMap<Integer, ArrayDeque<byte[]>>();

	final synchronized void release(byte[] buffer) {
		try {
			ArrayDeque<byte[]> buffers = free.get(buffer.length);
			if (buffers == null) {
				buffers = new ArrayDeque<byte[]>();
				free.put(buffer.length, buffers);
			}
			if (buffers.size() < perLength)
				buffers.push(buffer);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "BufferPool.release(" + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * A released buffer of size bytes, cleared, or a new one when none is kept.
	 */
	final synchronized byte[] take(int size) {
		ArrayDeque<byte[]> buffers = free.get(size);
		if (buffers == null || buffers.isEmpty())
			return new byte[size];
		byte[] buffer = buffers.pop();
		java.util.Arrays.fill(buffer, (byte) 0);
		return buffer;
	}
}
