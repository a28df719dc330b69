final class FileLoader {

	/** The disk reads and writes waiting for the cache thread. */
	static NodeList requests = new NodeList();
}
