/**
 * A node that can sit in a second list as well, through its own pair of links: a cache keeps it
 * in a hash ring by key and in a queue by use at the same time. It also holds the state of the
 * game that many files share: the game-state setter and the interface-component lookup.
 */
class CacheableNode extends Node {
	// Call counters zeroed by NpcType.resetSession.
	static int counter147;
	static int counter216;
	static int counter257;
	static int counter269;
	static int counter508;
	static int counter648;
	// Labels copied by NpcType.initLabels.
	static Text text121;
	static int maxWidth;
	static PacketBuffer sharedBuffer;
	// Set when the session is reset.
	static boolean resetFlag;
	// Colour of a scrollbar's thumb.
	static int thumbColor = 0x4d4233;
	// Font of the login screen.
	static Font loadingFont;
	CacheableNode nextSecondary;
	CacheableNode previousSecondary;

	/**
	 * Takes the node out of its second list and joins its neighbours there; a node in no second
	 * list is left as it is.
	 */
	final void unlinkSecondary(int check) {
		try {
			if (previousSecondary != null) {
				previousSecondary.nextSecondary = nextSecondary;
				nextSecondary.previousSecondary = previousSecondary;
				nextSecondary = null;
				previousSecondary = null;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CacheableNode.unlinkSecondary(" + check + ')');
		}
	}

	/**
	 * Returns the interface component with the packed id (interface in the high 16 bits, child in
	 * the low 16), loading the interface's files first; null while they are not available.
	 */
	static final InterfaceComponent getComponent(int id, int check) {
		try {
			int group = id >> 16;
			int child = id & 0xffff;
			if (SequenceTable.cache[group] == null || SequenceTable.cache[group][child] == null) {
				if (!SceneLoader.loadGroupFiles(group, -1))
					return null;
			}
			return SequenceTable.cache[group][child];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CacheableNode.getComponent(" + id + ',' + check + ')');
		}
	}

	/**
	 * Moves the client to another game state (see GameState.state).
	 */
	static final void setState(int state, byte check) {
		try {
			GameState.state = state;
			// The first in-game tick after a change drops the input from before it (GameTicker).
			CacheReset.enabled = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "CacheableNode.setState(" + state + ',' + check + ')');
		}
	}

	public static void unload(byte check) {
		text121 = null;
		sharedBuffer = null;
		loadingFont = null;
	}
}
