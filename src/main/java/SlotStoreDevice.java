/*
 * Plays audio through one SlotStore that every device shares, and each method passes this device's
 * slot to that store. The first constructor creates the store, and clearStore drops it so that the
 * next constructor makes a new one. The store is opened in stereo when FrameAnimation.redrawNeeded
 * is true, at Archives.sampleRate.
 */
import java.awt.Component;

final class SlotStoreDevice extends AudioDevice {

	/**
	 * Every SlotStoreDevice shares one store, created by the first constructor.
	 */
	private static SlotStore store;
	private int slot;

	public static void clearStore() {
		store = null;
	}
	void openLine(int frames) throws Exception {
		// 32768 is still accepted; only larger values are rejected.
		if(frames > 32768) throw new IllegalArgumentException();
		store.openLine(slot, 18194, frames);
	}

	/**
	 * The source is only used when no store exists yet, so any later device's source goes unused.
	 */
	SlotStoreDevice(TaskRunner source, int slot) {
		if (store == null)
			store = source.createStore((byte) 19);
		this.slot = slot;
	}

	void writeSamples() {
		// The samples are the buffer inherited from AudioDevice, passed on as they stand.
		store.writeSamples(slot, samples);
	}

	final void bindComponent(Component component) throws Exception {
		store.open(FrameAnimation.redrawNeeded, component, Archives.sampleRate, 22460);
	}

	int queuedFrames() {
		return store.queuedFrames(slot, (byte) -120);
	}

	void startLine() {
		store.startLine(true, slot);
	}

	void closeLine() {
		store.closeLine((byte) 111, slot);
	}



}
