final class Js5State {
	static int currentPort;
	static int pendingInterface = -1;
	static int remainingFiles;
	static SpawnNode lastRequest;

	static void unload(int check) {
		lastRequest = null;
	}
}
