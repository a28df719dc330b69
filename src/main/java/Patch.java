/**
 * An instrument of the MIDI player: for each of the 128 keys the sample region, its envelope
 * parameters, group, volume, velocity and pitch delay. It also holds a few unrelated statics.
 */
final class Patch extends AbstractSound {
	// Type of each of the 100 chat lines.
	static int[] entryTypes = new int[100];
	// The alternate model id saved by the model swap of InputHandler.
	static int savedAltModel;
	// Plane of the last map region shift.
	static int plane;
	// Experience of each of the 25 skills.
	static int[] experience = new int[25];
	PatchRegion[] regions;
	ClientStatics[] samples;
	int[] groups;
	int masterLevel;
	byte[] volumes;
	byte[] velocities;
	// Low 15 bits lower the pitch in 1/256 semitone; the sign bit marks a looping sample.
	short[] delays;

	/**
	 * Handles the name menu action 53 for the player with the encoded name.
	 */
	static final void handleName(long name, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	/**
	 * Loads the sample regions the listed keys need; false while some are not available yet.
	 */
	final boolean loadInto(int[] keys, byte check, ModelLoader loader, byte[] data) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void release(int check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void reset(byte check) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
