final class Session {
	static SocketStream connection;
	static boolean followCamera;
	static SceneRenderer pendingQueue;
	static int resetToken;
	static int resetValue;
}
