final class LoadingStage {
	static Hash loadingText;

	static void unload(boolean check) {
		loadingText = null;
	}
}
