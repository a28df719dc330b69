/**
 * A Vorbis mapping, read from the setup header: the submap of the (single) channel and each
 * submap's floor and residue.
 */
final class VorbisMapping {
	/** The submap the channel uses. */
	int channelSubmap;
	/** The floor of each submap. */
	int[] submapFloors;
	/** The number of submaps. */
	int submapCount;
	/** The residue of each submap. */
	int[] submapResidues;

	VorbisMapping() {
		try {
			submapCount = VorbisDecoder.readBit() != 0 ? VorbisDecoder.readBits(4) + 1 : 1;
			if (VorbisDecoder.readBit() != 0) {
				// Channel coupling: only the step count is stored, because with one channel each
				// step's two channel numbers take 0 bits.
				VorbisDecoder.readBits(8);
			}
			VorbisDecoder.readBits(2);
			channelSubmap = submapCount > 1 ? VorbisDecoder.readBits(4) : 0;
			submapFloors = new int[submapCount];
			submapResidues = new int[submapCount];
			for (int submap = 0; submap < submapCount; submap++) {
				// The time-domain transform is unused.
				VorbisDecoder.readBits(8);
				submapFloors[submap] = VorbisDecoder.readBits(8);
				submapResidues[submap] = VorbisDecoder.readBits(8);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "VorbisMapping.<init>()");
		}
	}
}
