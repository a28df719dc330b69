final class Js5State {
	// The port the update server and the login connect to: the game port, or the fallback port
	// after a failed attempt.
	static int currentPort;
	static int pendingInterface = -1;
	static int remainingFiles;
	static Js5Request lastRequest;

	static void unload(int check) {
		lastRequest = null;
	}
}
