/**
 * The platform's sound store, which the built-in device (SlotStoreDevice) writes to: one output line
 * for each of the two slots, in signed 16-bit frames at the rate given to open. The platform
 * supplies the class; TaskRunner.createStore loads it by name.
 */
abstract class SlotStore {
	/**
	 * Prepares the store for the component, in stereo or mono, at the sample rate.
	 */
	abstract void open(boolean stereo, java.awt.Component component, int sampleRate, int check) throws Exception;

	/**
	 * Opens the line of the slot with room for the given frames.
	 */
	abstract void openLine(int slot, int check, int frames) throws Exception;

	/**
	 * The frames the slot's line still holds.
	 */
	abstract int queuedFrames(int slot, byte check);

	/**
	 * Queues the mixed samples (interleaved in stereo) on the slot's line.
	 */
	abstract void writeSamples(int slot, int[] samples);

	abstract void startLine(boolean check, int slot);

	/**
	 * Closes the slot's line.
	 */
	abstract void closeLine(byte check, int slot);
}
