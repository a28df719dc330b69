final class LoadingState {
	// Urgent update-server requests queued and not yet sent.
	static int urgentQueued;
	static int progress;
	// Call counters zeroed by NpcType.resetSession.
	static int counter219;
	static int counter266;
	static int counter370;
	static int counter397;
	static int counter637;
	static int counter838;
	static int counter862;
	static int counter898;
	static int counter941;
	// Labels copied by NpcType.initLabels.
	static Text text22;
	static Text text185;

	/**
	 * Drops the map of the session that ended: the scene, its objects' sounds, the collision flags and the centre it
	 * was loaded around (so that the next region packet builds it again, even at the same place).
	 */
	static void finish(int check) {
		try {
			GameShell.scene.clear();
			AmbientSounds.clear();
			for (int plane = 0; plane < 4; plane++)
				Collision.maps[plane].reset(107);
			WidgetFinder.chunkX = RegionCenter.chunkY = -1;
			progress = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "LoadingState.finish(" + check + ')');
		}
	}

	/**
	 * Counts the steps of the map load in progress; false starts a new load.
	 */
	static void setLoading(boolean loading, byte check) {
		progress = loading ? progress + 1 : 0;
	}
}
