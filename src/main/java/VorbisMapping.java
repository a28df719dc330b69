/**
 * A Vorbis mapping, read from the setup header: the submap of the (single) channel and each
 * submap's floor and residue.
 */
final class VorbisMapping {
	/** The submap the channel uses. */
	int sharedIndex;
	/** The floor of each submap. */
	int[] codes;
	/** The number of submaps. */
	int count;
	/** The residue of each submap. */
	int[] lengths;

	VorbisMapping() {
		try {
			count = VorbisDecoder.readBit() != 0 ? VorbisDecoder.readBits(4) + 1 : 1;
			if (VorbisDecoder.readBit() != 0) {
				// Channel coupling: only the step count is stored, because with one channel each
				// step's two channel numbers take 0 bits.
				VorbisDecoder.readBits(8);
			}
			VorbisDecoder.readBits(2);
			sharedIndex = count > 1 ? VorbisDecoder.readBits(4) : 0;
			codes = new int[count];
			lengths = new int[count];
			for (int submap = 0; submap < count; submap++) {
				// The time-domain transform is unused.
				VorbisDecoder.readBits(8);
				codes[submap] = VorbisDecoder.readBits(8);
				lengths[submap] = VorbisDecoder.readBits(8);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "VorbisMapping.<init>()");
		}
	}
}
