/**
 * Start-up settings (mode, members flag, disk store) and the region base; an instance is the
 * definition returned by ConfigLoader.get.
 */
final class Config {

	static int modeWhere;
	static boolean membersWorld;
	static CacheIndex store;
	static ArchiveStore soundArchive;
	static int baseX;
	static Hash errorText;
	static Hash menuTitle;
	static int action54Count;
	static boolean componentSelected;
	int animationId;

	final ProjectedModel getFrameModel(byte check, int frame) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final boolean isPlaying(int check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	static final int getPercent(int groupId, int id, byte check) {
		throw new UnsupportedOperationException("pending: cache");
	}

	static final void unload(byte check) {
		store = null;
		soundArchive = null;
		Net.out = null;
		errorText = null;
		menuTitle = null;
	}
}
