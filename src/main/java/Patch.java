/**
 * An instrument of the MIDI player: for each of the 128 keys the sample region, its envelope
 * parameters, group, volume, pan and tuning. It also holds a few unrelated statics.
 */
final class Patch extends Node {
	// Type of each of the 100 chat lines.
	static int[] entryTypes = new int[100];
	// The alternate model id saved by the model swap of LruCache.updateContent.
	static int savedAltModel;
	// Plane of the last map region shift.
	static int plane;
	// Experience of each of the 25 skills.
	static int[] experience = new int[25];
	AudioSample[] regions;
	ClientStatics[] keyParameters;
	int[] groups;
	int masterLevel;
	byte[] volumes;
	byte[] pans;
	// Low 15 bits lower the pitch in 1/256 semitone; the sign bit marks a looping sample.
	short[] tunings;
	// Per key 0 for no sample, else 1 + (id << 1 | archive).
	private int[] sampleIds = new int[128];

	/**
	 * Loads the sample regions the listed keys need; false while some are not available yet.
	 * keys flags the keys a song plays (null for all), budget caps the sample bytes loaded.
	 */
	final boolean loadInto(int[] budget, byte check, SampleLoader loader, byte[] keys) {
		try {
			boolean complete = true;
			for (int key = 0; key < 128; key++) {
				if ((keys == null || keys[key] != 0) && regions[key] == null && sampleIds[key] != 0) {
					int sample = sampleIds[key] - 1;
					// Bit 0 picks the archive: 0 a synthesized sound, 1 a compressed sample.
					AudioSample region = (sample & 1) == 0 ? loader.getEffectSample(budget, sample >> 1, (byte) -47)
							: loader.getVorbisSample(budget, sample >> 1, 72);
					if (region == null) {
						complete = false;
					} else {
						regions[key] = region;
					}
				}
			}
			return complete;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Patch.loadInto(" + (budget != null ? "{...}" : "null") + ',' + check + ','
					+ (loader != null ? "{...}" : "null") + ',' + (keys != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Takes the patch out of the player's cache and drops its samples.
	 */
	final void release(int check) {
		unlink((byte) -121);
		reset((byte) -126);
	}

	/**
	 * Drops the loaded samples; the next loadInto fetches them again.
	 */
	final void reset(byte check) {
		regions = new AudioSample[128];
	}

	/**
	 * Reads a patch: the master level, then key ranges up to a last key, each with its sample
	 * (0 for none, else 1 + (id << 1 | archive)), the pitch and loop flag of tunings, volume, pan
	 * spread, 1 + exclusive group, and its envelopes.
	 */
	Patch(PacketBuffer buffer) {
		regions = new AudioSample[128];
		keyParameters = new ClientStatics[128];
		groups = new int[128];
		volumes = new byte[128];
		pans = new byte[128];
		tunings = new short[128];
		masterLevel = buffer.readUByte((byte) 100);
		int ranges = buffer.readUByte((byte) 100);
		int key = 0;
		for (int range = 0; range < ranges; range++) {
			int lastKey = buffer.readUByte((byte) 100);
			int sample = buffer.readUShortLe((byte) 120);
			short tuning = (short) buffer.readUShortLe((byte) 120);
			byte volume = buffer.readRawByte((byte) 100);
			byte pan = buffer.readRawByte((byte) 100);
			int group = buffer.readUByte((byte) 100) - 1;
			ClientStatics envelope = new ClientStatics();
			envelope.volumeEnvelope = readPoints(buffer);
			envelope.releaseEnvelope = readPoints(buffer);
			envelope.decayRate = buffer.readUByte((byte) 100);
			envelope.decayScale = buffer.readRawByte((byte) 100);
			envelope.volumeScale = buffer.readRawByte((byte) 100);
			envelope.releaseScale = buffer.readRawByte((byte) 100);
			envelope.vibratoRate = buffer.readUByte((byte) 100);
			envelope.vibratoDepth = buffer.readUByte((byte) 100);
			envelope.vibratoDelay = buffer.readUByte((byte) 100);
			for (; key <= lastKey; key++) {
				sampleIds[key] = sample;
				tunings[key] = tuning;
				volumes[key] = volume;
				pans[key] = pan;
				groups[key] = group;
				keyParameters[key] = envelope;
			}
		}
	}

	private static byte[] readPoints(PacketBuffer buffer) {
		int count = buffer.readUByte((byte) 100);
		if (count == 0) {
			return null;
		}
		byte[] points = new byte[count * 2];
		buffer.readBytesOffset(0, -100, points, points.length);
		return points;
	}
}
