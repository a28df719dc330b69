import java.awt.Component;

final class DataFiles {

	/** The disk store's data file, or null without a disk store. */
	static CacheFile dataFile;

	static final void detach(byte check, Component component) {
		throw new UnsupportedOperationException("pending: shell");
	}

	static final void unload(int check) {
		dataFile = null;
	}
}
