final class UrgentRequests {
	/** Urgent update-server requests sent and waiting for a reply, by key. */
	static NodeRing pending = new NodeRing(4096);

	public static void unload(int dummy) {
		try {
			pending = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "UrgentRequests.unload(" + dummy + ')');
		}
	}
}
