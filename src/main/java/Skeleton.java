/**
 * The skeleton that animation frames refer to: one transform type per entry. As a static holder
 * it also keeps a few shared references and camera and menu values.
 */
final class Skeleton extends Node {
	static LruCache cache;
	static ProjectedModel cachedModel;
	static MidiPlayer midiPlayer;
	static int cameraPitch;
	static int selectedSlot;
	static int chatWidget = -1;

	int id;
	int[] types;
	// The vertex labels (face labels for type 5) each entry moves.
	int[][] labels;

	/**
	 * Decodes the skeleton with the given id from its file: the entry count, the type of each
	 * entry, then for each entry its label count and labels, all bytes.
	 */
	Skeleton(int id, byte[] data) {
		try {
			this.id = id;
			PacketBuffer buffer = new PacketBuffer(data);
			int count = buffer.readUByte((byte) 41);
			types = new int[count];
			labels = new int[count][];
			for (int i = 0; i < count; i++) {
				types[i] = buffer.readUByte((byte) 42);
			}
			for (int i = 0; i < count; i++) {
				labels[i] = new int[buffer.readUByte((byte) 43)];
				for (int l = 0; l < labels[i].length; l++) {
					labels[i][l] = buffer.readUByte((byte) 44);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Skeleton.<init>(" + id + ',' + (data != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Empties the caches of lit models (locs, NPCs, spot animations and player looks) when the
	 * session ends.
	 */
	static final void reset(int check) {
		try {
			ObjectType.models.clearPending((byte) 107);
			ModelCache.models.clearPending((byte) 107);
			SpotAnimation.models.clearPending((byte) 107);
			Appearance.models.clearPending((byte) 107);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Skeleton.reset(" + check + ')');
		}
	}
}
