import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;

/**
 * The platform the client runs on: the files of the disk store and the requests served by its
 * thread (sockets).
 */
final class Platform implements Runnable {
	static Platform instance;
	// The applet the client runs in; null for the application.
	java.applet.Applet applet;
	java.io.RandomAccessFile dataFile;
	java.io.RandomAccessFile[] indexFiles;
	java.io.RandomAccessFile masterIndexFile;
	/** The folder of the disk store: under the user's home, one per store id. */
	File cacheFolder;
	// The requests not yet served, in the order they were made.
	private PlatformRequest firstRequest;
	private PlatformRequest lastRequest;
	private boolean stopped;
	private Thread thread;

	/**
	 * Opens the disk store of the given store id (the data file, 16 index files and the master
	 * index file) and starts the thread that serves the requests. Without a usable folder the
	 * client runs with no disk store (dataFile stays null).
	 */
	Platform(java.applet.Applet applet, int storeId) {
		this.applet = applet;
		cacheFolder = new File(System.getProperty("user.home"), ".client_cache_" + storeId);
		try {
			if (!cacheFolder.isDirectory() && !cacheFolder.mkdirs())
				throw new IOException("cannot create " + cacheFolder);
			RandomAccessFile data = new RandomAccessFile(new File(cacheFolder, "cache.dat"), "rw");
			RandomAccessFile[] indexes = new RandomAccessFile[16];
			for (int i = 0; i < 16; i++)
				indexes[i] = new RandomAccessFile(new File(cacheFolder, "cache.idx" + i), "rw");
			masterIndexFile = new RandomAccessFile(new File(cacheFolder, "cache.idx255"), "rw");
			indexFiles = indexes;
			dataFile = data;
		} catch (IOException e) {
			System.out.println("No disk store: " + e.getMessage());
			dataFile = null;
			indexFiles = null;
			masterIndexFile = null;
		}
		thread = new Thread(this, "platform requests");
		thread.setDaemon(true);
		thread.start();
	}

	/**
	 * Queues a request to open a socket to host:port; its status turns 1 with the socket as its
	 * result, or 2 on failure.
	 */
	final PlatformRequest openSocket(int check, int port, String host) {
		try {
			return queue(1, port, host);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Platform.openSocket(" + check + ',' + port + ',' + host + ')');
		}
	}

	/**
	 * Queues a request to open a stream to the URL; its status turns 1 with the stream as its
	 * result, or 2 on failure.
	 */
	final PlatformRequest openUrl(int check, java.net.URL url) {
		try {
			return queue(2, 0, url);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Platform.openUrl(" + check + ',' + url + ')');
		}
	}

	private synchronized PlatformRequest queue(int type, int intArg, Object objectArg) {
		PlatformRequest request = new PlatformRequest();
		request.type = type;
		request.intArg = intArg;
		request.objectArg = objectArg;
		if (lastRequest == null)
			firstRequest = request;
		else
			lastRequest.next = request;
		lastRequest = request;
		notifyAll();
		return request;
	}

	/**
	 * Serves the queued requests one at a time until stop is called.
	 */
	public final void run() {
		while (true) {
			PlatformRequest request;
			synchronized (this) {
				while (!stopped && firstRequest == null) {
					try {
						wait();
					} catch (InterruptedException e) {
						// woken to look at the queue again
					}
				}
				if (stopped)
					return;
				request = firstRequest;
				firstRequest = request.next;
				if (firstRequest == null)
					lastRequest = null;
				request.next = null;
			}
			try {
				if (request.type == 1)
					request.result = new Socket(InetAddress.getByName((String) request.objectArg), request.intArg);
				else if (request.type == 2)
					request.result = new DataInputStream(((URL) request.objectArg).openStream());
				request.status = 1;
			} catch (Exception e) {
				request.status = 2;
			}
		}
	}

	/**
	 * Ends the request thread; requests still queued stay at status 0.
	 */
	final void stop() {
		synchronized (this) {
			stopped = true;
			notifyAll();
		}
		try {
			thread.join(1000L);
		} catch (InterruptedException e) {
			// the thread ends on its own
		}
	}

	public static void unload(int check) {
		instance = null;
	}
}
