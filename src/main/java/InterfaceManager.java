final class InterfaceManager {
	static int pendingCount;
	static int state;
	// Call counters zeroed by NpcType.resetSession.
	static int counter167;
	static int counter189;
	static int counter275;
	static int counter321;
	static int counter388;
	static int counter529;
	static int counter754;
	static int counter762;
	static int counter777;
	static int counter856;
	// Labels copied by NpcType.initLabels.
	static Text text70;
	static Text text349;

	/**
	 * Releases the decoded components of interface id (-1 none); CacheableNode.getComponent decodes them
	 * again when the interface is next used.
	 */
	static void close(int id, byte check) {
		try {
			if (id < 0 || SequenceTable.cache == null || id >= SequenceTable.cache.length)
				return;
			SequenceTable.cache[id] = null;
			Flags.loaded[id] = false;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "InterfaceManager.close(" + id + ',' + check + ')');
		}
	}

	/**
	 * Forgets what the mouse pointed at in the old map before a new one is built: the tile and
	 * models under it, which the menu would otherwise offer.
	 */
	static void prepare(int check) {
		SceneRenderer.hoverTile = -1;
		ProjectedModel.hoveredCount = 0;
		MenuState.entryCount = 0;
	}
}
