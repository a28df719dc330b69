final class Session {
	static SocketStream connection;
	// The camera locked by the server (CAMERA, CAMERA_LOOK) until CAMERA_RESET or the session's end.
	static boolean followCamera;
	// The game loop's tick timer (GameShell.runLoop); GameTicker.clearBuffers restarts its schedule.
	static SceneRenderer loopTimer = ClientStatics.createTimer((byte) -100);
	static int markerY;
	static int resetValue;
}
