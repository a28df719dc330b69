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
	void setValue(int val) throws Exception {
		// 32768 is still accepted; only larger values are rejected.
		if(val > 32768) throw new IllegalArgumentException();
		store.write(slot, 18194, val);
	}

	SlotStoreDevice(TaskRunner source, int slot) {
		if (store == null)
			store = source.createStore((byte) 19);
		this.slot = slot;
	}

	void flush() {
		store.flush(slot, samples);
	}

	final void bindComponent(Component component) throws Exception {
		store.open(FrameAnimation.redrawNeeded, component, Archives.sampleRate, 22460);
	}

	int getValue() {
		return store.read(slot, (byte) -120);
	}

	void enable() {
		store.enable(true, slot);
	}

	void disable() {
		store.disable((byte) 111, slot);
	}



}
