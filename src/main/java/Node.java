/**
 * The linked-list node every list, ring and cache of the program is built on: a key and the
 * next/previous links of the list it sits in. A node with previous == null is in no list.
 */
class Node {
	static int[] sharedData;
	static ArchiveStore cache;
	static Text defaultAnimation = ItemType.createText((byte) -66, "Members object");
	static int selectedTab;
	static NodeList entryQueue;
	static Object instance;
	static boolean restrictedMode;
	long key;
	Node next;
	Node previous;

	/**
	 * Writes one file of an archive to the disk store under its id.
	 */
	static final void write(DataStore store, byte check, int id, byte[] data) {
		try {
			FileRequest request = new FileRequest();
			request.archive = store;
			request.fileId = id;
			request.data = data;
			FileLoader.queue(request);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Node.write(" + (store != null ? "{...}" : "null") + ',' + check
					+ ',' + id + ',' + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Takes the node out of its list and joins its neighbours; a node in no list is left as it is.
	 */
	final void unlink(byte check) {
		try {
			if (previous != null) {
				previous.next = next;
				next.previous = previous;
				next = null;
				previous = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Node.unlink(" + check + ')');
		}
	}
}
