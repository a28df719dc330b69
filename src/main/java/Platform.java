/**
 * The platform the client runs on: the files of the disk store and the requests served by its
 * thread (sockets).
 */
final class Platform {
	static Platform instance;
	// The applet the client runs in; null for the application.
	java.applet.Applet applet;
	java.io.RandomAccessFile dataFile;
	java.io.RandomAccessFile[] indexFiles;
	java.io.RandomAccessFile masterIndexFile;

	/**
	 * Queues a request to open a socket to host:port; its status turns 1 with the socket as its
	 * result, or 2 on failure.
	 */
	final SignLinkRequest openSocket(int check, int port, String host) {
		throw new UnsupportedOperationException("pending: shell");
	}

	/**
	 * Queues a request to open a stream to the URL; its status turns 1 with the stream as its
	 * result, or 2 on failure.
	 */
	final SignLinkRequest openUrl(int check, java.net.URL url) {
		throw new UnsupportedOperationException("pending: shell");
	}

	public static void unload(int check) {
		instance = null;
	}
}
