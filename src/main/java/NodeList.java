/**
 * A doubly linked list of nodes around a sentinel, head, that links to itself when the list is
 * empty. It keeps one cursor, so first/next walk it from the front and last/previous from the
 * back; the successor is read before a node is handed out, so the walk survives unlinking it.
 * As a static holder it also keeps a few interface ids and states.
 */
final class NodeList {
	static int openWidget = -1;
	static NodeRing eventNodes;

	Node head = new Node();
	private Node cursor;

	NodeList() {
		head.next = head;
		head.previous = head;
	}

	/**
	 * Appends the node at the back, taking it out of any list it is in first.
	 */
	final void add(Node node, int check) {
		insertBefore(node, head, (byte) 0);
	}

	/**
	 * Puts the node in the list just before the node before, which may be head (the back).
	 */
	final void insertBefore(Node node, Node before, byte check) {
		try {
			if (node.previous != null)
				node.unlink((byte) -121);
			node.previous = before.previous;
			node.next = before;
			node.previous.next = node;
			node.next.previous = node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeList.insertBefore(" + (node != null ? "{...}" : "null") + ','
					+ (before != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	final Node first(byte check) {
		cursor = head.next;
		return next(0);
	}

	final Node next(int check) {
		try {
			Node node = cursor;
			if (node == head || node == null) {
				cursor = null;
				return null;
			}
			cursor = node.next;
			return node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeList.next(" + check + ')');
		}
	}

	final Node last(byte check) {
		cursor = head.previous;
		return previous(0);
	}

	final Node previous(int check) {
		try {
			Node node = cursor;
			if (node == head || node == null) {
				cursor = null;
				return null;
			}
			cursor = node.previous;
			return node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeList.previous(" + check + ')');
		}
	}

	/**
	 * Unlinks every node, leaving the list empty.
	 */
	final void clear(byte check) {
		try {
			while (head.next != head)
				head.next.unlink((byte) -121);
			cursor = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeList.clear(" + check + ')');
		}
	}
}
