/**
 * The cache thread: it does the disk reads and writes of the stores in the order they were queued.
 * A write stays in requests until it is on disk, so that a read of the same file meanwhile takes
 * its data (CacheManager.readFromStore); a finished read goes to done, from which Js5Timing.tick
 * hands it to its group on the game thread.
 */
final class FileLoader implements Runnable {

	/** The disk reads and writes waiting for the cache thread. */
	static NodeList requests = new NodeList();
	/** The reads done, waiting for the game thread. */
	static NodeList done = new NodeList();
	private static Thread thread;
	private static boolean stopping;

	static final void queue(FileRequest request) {
		synchronized (requests) {
			request.status = 0;
			requests.add(request, 0);
			if (thread == null) {
				stopping = false;
				thread = new Thread(new FileLoader(), "cache");
				thread.setDaemon(true);
				thread.start();
			}
			requests.notifyAll();
		}
	}

	/**
	 * Lets the cache thread finish what is queued and waits for it (at most 10 seconds), so that the
	 * files can be closed after.
	 */
	static final void stop() {
		synchronized (requests) {
			stopping = true;
			requests.notifyAll();
			long end = System.currentTimeMillis() + 10000L;
			while (thread != null) {
				long left = end - System.currentTimeMillis();
				if (left <= 0L)
					break;
				try {
					requests.wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	public final void run() {
		while (true) {
			FileRequest request;
			synchronized (requests) {
				Node first = requests.head.next;
				if (first == requests.head) {
					if (stopping) {
						thread = null;
						requests.notifyAll();
						return;
					}
					try {
						requests.wait();
					} catch (InterruptedException e) {
						// the queue is looked at again
					}
					continue;
				}
				request = (FileRequest) first;
			}
			try {
				if (request.owner == null)
					request.archive.put(0, request.fileId, request.data, request.data.length);
				else
					request.data = request.archive.getFile(0, request.fileId);
			} catch (RuntimeException e) {
				// the file counts as missing; the thread goes on with the next request
				ArchiveStore.reportError(null, e, (byte) 2);
				if (request.owner != null)
					request.data = null;
			}
			synchronized (requests) {
				request.status = 1;
				request.unlink((byte) -121);
				if (request.owner != null)
					done.add(request, 0);
			}
		}
	}
}
