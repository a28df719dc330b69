final class Session {
	static SocketStream connection;
	static boolean followCamera;
	// The game loop's tick timer (Tables.runLoop); GameTicker.clearBuffers restarts its schedule.
	static SceneRenderer pendingQueue = ClientStatics.createInstance((byte) -100);
	static int resetToken;
	static int resetValue;
}
