final class ObjectLists {
	static NodeQueue queue = new NodeQueue();
	static int counter118;
	static int counter129;
	static int counter585;
	static NodeList projectiles = new NodeList();
	static Hash text8;
	static Hash text101;
	static int cameraSpeed;
	static boolean dynamicRegion;

	static final void pump(byte check) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
