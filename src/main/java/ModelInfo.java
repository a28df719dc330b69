/**
 * The skeleton that animation frames refer to: one transform type per entry. As a static holder
 * it also keeps a few shared references and camera and menu values.
 */
final class ModelInfo extends AbstractSound {
	static InputHandler cache;
	static ProjectedModel cachedModel;
	static MidiPlayer midiPlayer;
	static byte[][][] overlayIds = new byte[4][104][104];
	static int cameraPitch;
	static int selectedSlot;
	static int chatWidget = -1;

	int id;
	int[] types;

	/**
	 * Decodes the skeleton with the given id from its file.
	 */
	ModelInfo(int id, byte[] data) {
		throw new UnsupportedOperationException("pending: scene");
	}

	static final void reset(int check) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
