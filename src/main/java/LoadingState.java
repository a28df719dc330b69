final class LoadingState {
	static int loadState;
	static int progress;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter219;
	static int counter266;
	static int counter370;
	static int counter397;
	static int counter637;
	static int counter838;
	static int counter862;
	static int counter898;
	static int counter941;
	// Labels copied by LocationEntity.initLabels.
	static Hash text22;
	static Hash text185;

	static void finish(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static void setLoading(boolean loading, byte check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
