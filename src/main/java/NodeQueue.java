/**
 * A queue of nodes linked through their second pair of links, so that a node can sit in a
 * NodeRing by key and in this queue by age at once. add puts a node at the back, taking it out of
 * the queue first if it is there; first returns the front node without removing it. size counts
 * the nodes added since the queue was created or size was last set. As a static holder it also
 * keeps the second arguments of the menu entries and a few texts.
 */
final class NodeQueue {
	static ArchiveStore archive;
	static Text[] entryTexts = new Text[100];
	static Text suffixText = LightVector.cursor;
	static int[] secondArgs = new int[500];

	private CacheableNode head = new CacheableNode();
	int size;

	NodeQueue() {
		head.nextSecondary = head;
		head.previousSecondary = head;
	}

	final void add(CacheableNode node, int check) {
		try {
			if (node.previousSecondary != null)
				node.unlinkSecondary(-1);
			node.previousSecondary = head.previousSecondary;
			node.nextSecondary = head;
			node.previousSecondary.nextSecondary = node;
			node.nextSecondary.previousSecondary = node;
			size++;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeQueue.add(" + (node != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	final CacheableNode first(int check) {
		try {
			CacheableNode node = head.nextSecondary;
			if (node == head)
				return null;
			return node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeQueue.first(" + check + ')');
		}
	}

	/**
	 * Takes the front node out of the queue and returns it, or null when the queue is empty.
	 */
	final CacheableNode poll(byte check) {
		try {
			CacheableNode node = first(0);
			if (node != null)
				node.unlinkSecondary(-1);
			return node;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NodeQueue.poll(" + check + ')');
		}
	}

	/**
	 * Clears the hover results of the last menu pass before the areas are walked again.
	 */
	static final void prepare(int check) {
		ScreenState.tooltipWidget = -1;
		InterfaceState.hoveredInterfaceId = -1;
		NpcType.frameTick = -1;
	}
}
