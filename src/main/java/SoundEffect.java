/**
 * A synthesized sound effect: up to ten SoundSynth tones, each with its own start and length in
 * milliseconds, mixed into one 8-bit sample at 22050 Hz, and a loop between two times in
 * milliseconds. The file holds, for each of the ten slots, a zero byte for an empty slot or the
 * tone's parameters, then the loop start and end.
 */
final class SoundEffect {
	private static final int RATE = 22050;
	private SoundSynth[] tones = new SoundSynth[10];
	private int loopStart;
	private int loopEnd;
	private AudioSample data;

	private SoundEffect(PacketBuffer buffer) {
		for (int slot = 0; slot < 10; slot++) {
			if (buffer.readUByte((byte) 100) != 0) {
				buffer.position--;
				tones[slot] = new SoundSynth();
				tones[slot].readParameters(buffer);
			}
		}
		loopStart = buffer.readUShortLe((byte) 120);
		loopEnd = buffer.readUShortLe((byte) 120);
	}

	/**
	 * The effect in the file of the group, or null while its group is not loaded.
	 */
	static SoundEffect load(ArchiveStore archive, int group, int file) {
		try {
			byte[] bytes = archive.getFile((byte) -74, file, group);
			if (bytes == null) {
				return null;
			}
			return new SoundEffect(new PacketBuffer(bytes));
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SoundEffect.load(" + (archive != null ? "{...}" : "null") + ',' + group + ',' + file + ')');
		}
	}

	/**
	 * The mixed sample, synthesized on first use. It starts at the first tone; the silence before
	 * it is the delay.
	 */
	final AudioSample getData() {
		try {
			if (data != null) {
				return data;
			}
			int start = getDelay() * 20;
			int end = 0;
			for (int slot = 0; slot < 10; slot++) {
				if (tones[slot] != null) {
					end = Math.max(end, tones[slot].start + tones[slot].duration);
				}
			}
			int[] mix = new int[Math.max(0, end - start) * RATE / 1000];
			for (int slot = 0; slot < 10; slot++) {
				SoundSynth tone = tones[slot];
				if (tone != null) {
					int count = tone.duration * RATE / 1000;
					int offset = (tone.start - start) * RATE / 1000;
					int[] samples = tone.synthesize(count, tone.duration);
					for (int index = 0; index < count && offset + index < mix.length; index++) {
						mix[offset + index] += samples[index];
					}
				}
			}
			byte[] bytes = new byte[mix.length];
			for (int index = 0; index < mix.length; index++) {
				bytes[index] = (byte) (Math.max(-32768, Math.min(32767, mix[index])) >> 8);
			}
			data = new AudioSample(RATE, bytes, Math.max(0, loopStart - start) * RATE / 1000,
					Math.max(0, loopEnd - start) * RATE / 1000, false);
			return data;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SoundEffect.getData()");
		}
	}

	/**
	 * The silence before the first tone, in client ticks of 20 ms.
	 */
	final int getDelay() {
		int start = Integer.MAX_VALUE;
		for (int slot = 0; slot < 10; slot++) {
			if (tones[slot] != null) {
				start = Math.min(start, tones[slot].start);
			}
		}
		return start == Integer.MAX_VALUE ? 0 : start / 20;
	}
}
