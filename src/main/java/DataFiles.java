import java.awt.Component;

final class DataFiles {

	/** The disk store's data file, or null without a disk store. */
	static CacheFile dataFile;

	/**
	 * Removes the mouse listener (MouseHook) from the component.
	 */
	static final void detach(byte check, Component component) {
		try {
			MouseHook.detach(component);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "DataFiles.detach(" + check + ',' + (component != null ? "{...}" : "null") + ')');
		}
	}

	static final void unload(int check) {
		dataFile = null;
	}
}
