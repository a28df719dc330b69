/**
 * The update-server timing and counts: the I/O error count that connectJs5 checks, the start of
 * the handshake, and the per-tick hand-over of the disk reads that the cache thread finished.
 */
final class Js5Timing {
	static int ioErrors;
	static long connectStart;

	/**
	 * Hands each disk read finished since the last tick to the archive that asked for it, on the game
	 * thread, where the archive's requests to the update server are queued too.
	 */
	static void tick(int check) {
		try {
			while (true) {
				FileRequest request;
				synchronized (FileLoader.requests) {
					request = (FileRequest) FileLoader.done.first((byte) -79);
					if (request == null)
						return;
					request.unlink((byte) -121);
				}
				request.owner.onDataReceived(request.data, request.fileId, 255, false, request.archive);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Js5Timing.tick(" + check + ')');
		}
	}
}
