/**
 * One sounding note of the MIDI synthesizer: the patch region it plays, its envelope and glide
 * state, and the sound that renders it. MidiPlayer starts and advances voices; VoiceList mixes
 * them.
 */
final class Voice extends Node {

	/** The CRC-32 table (polynomial 0xedb88320) that ClientStatics uses for checksums. */
	static int[] crcTable = new int[256];
	/** Volume of area sounds; area sounds are queued only while it is not 0. */
	static int areaVolume = 127;
	static PacketBuffer buffer;
	static PacketBuffer cachedBuffer;
	static Text defaultText = EnumType.nullLabel;
	static boolean resetPages;
	/** The worlds of the world list, by index. */
	static World[] worldList;

	Patch patch;
	AudioSample region;
	/** The per-key envelope and vibrato parameters of the patch. */
	ClientStatics parameters;
	SampleStream sound;
	int channel;
	/** The MIDI key played. */
	int note;
	/** Exclusive group of the key; -1 for none. */
	int group;
	int gain;
	int pan;
	/** Pitch of the key in 1/256 semitone, and the glide from the previous key. */
	int base;
	int slope;
	int level;
	int age;
	int envIndex;
	int envTime;
	int releaseIndex;
	/** Time in the release envelope; -1 while the key is held. */
	int releaseTime;
	int frameCount;
	/** Retrigger phase (20-bit fixed point) of channels with flag 4. */
	int phase;
	int vibratoPhase;
	/** Samples left before the voice is advanced again. */
	int pendingSamples;

	static {
		for (int index = 0; index < 256; index++) {
			int crc = index;
			for (int bit = 0; bit < 8; bit++) {
				if ((crc & 1) == 1)
					crc = crc >>> 1 ^ 0xedb88320;
				else
					crc >>>= 1;
			}
			crcTable[index] = crc;
		}
	}

	/**
	 * Drops the voice's sound. A sound that still plays out has been handed to the mixer's
	 * fading streams before this is called.
	 */
	final void finish(int dummy) {
		sound = null;
	}
}
