final class ObjectLists {
	static NodeQueue queue = new NodeQueue();
	static int counter118;
	static int counter129;
	static int counter585;
	static Text text8;
	static Text text101;
	static int cameraSpeed;
	static boolean dynamicRegion;

	/**
	 * Serves the update-server stream once, so that downloads go on while a long step (the region
	 * build) holds the game thread; a lost link is left to the next tick to reconnect.
	 */
	static final void pump(byte check) {
		try {
			Mob.processRequests(-102);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ObjectLists.pump(" + check + ')');
		}
	}
}
