/**
 * A playing sample: the source that resamples one AudioSample at a pitch, volume and pan.
 * Positions are in 1/256 of a sample and pitch is the step per output frame (256 plays the
 * sample at its own rate). A volume of 32768 plays it at full scale; pan runs from 0 (left) to
 * 16384 (right). A stream that ends takes itself out of the mixer it is in.
 */
final class SampleStream extends SoundSource {
	private AudioSample region;
	private int pitch;
	private int volume;
	private int pan;
	// Loops still to play; -1 loops without end.
	private int loopCount;
	// True on the way back through a bidirectional loop.
	private boolean reverse;
	private int rampTarget;
	private int rampFrames;
	private boolean fading;
	private boolean finished;

	private SampleStream(AudioSample region, int pitch, int volume, int pan) {
		this.region = region;
		this.pitch = pitch;
		this.volume = volume;
		this.pan = pan;
	}

	/**
	 * A centred stream at percent of the sample's own rate; volume runs from 0 to 128.
	 */
	static SampleStream create(AudioSample sample, int percent, int volume) {
		return create(sample, percent * 256 / 100, volume << 8, 8192);
	}

	static SampleStream create(AudioSample sample, int pitch, int volume, int pan) {
		return new SampleStream(sample, pitch, volume, pan);
	}

	/**
	 * The frames left until the sample's end at the current pitch, or 0 once it has ended.
	 */
	final int available() {
		if (finished) {
			return 0;
		}
		return ((region.samples.length << 8) - position) / pitch;
	}

	final SoundSource head() {
		return null;
	}

	final SoundSource nextSource() {
		return null;
	}

	final void mixInto(int[] samples, int offset, int length) {
		try {
			play(samples, offset, length);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SampleStream.mixInto(" + (samples != null ? "{...}" : "null") + ',' + offset + ',' + length + ')');
		}
	}

	final void skip(int length) {
		try {
			play(null, 0, length);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SampleStream.skip(" + length + ')');
		}
	}

	/**
	 * Plays length frames, adding them into samples from offset (interleaved left and right in
	 * stereo), or only moving on when samples is null.
	 */
	private void play(int[] samples, int offset, int length) {
		boolean stereo = FrameAnimation.redrawNeeded;
		byte[] data = region.samples;
		for (int frame = offset; frame < offset + length && !finished; frame++) {
			if (rampFrames > 0) {
				volume += (rampTarget - volume) / rampFrames;
				rampFrames--;
				if (rampFrames == 0 && fading) {
					finished = true;
				}
			}
			if (samples != null) {
				int index = position >> 8;
				int first = data[index];
				int second = index + 1 < data.length ? data[index + 1] : first;
				int value = (first << 8) + (second - first) * (position & 0xff);
				value = (int) ((long) value * volume >> 15);
				if (stereo) {
					samples[frame * 2] += value * (16384 - pan >> 6) >> 8;
					samples[frame * 2 + 1] += value * (pan >> 6) >> 8;
				} else {
					samples[frame] += value;
				}
			}
			advance(data.length);
		}
		if (finished) {
			unlink((byte) -72);
		}
	}

	private void advance(int length) {
		int loopStart = region.offset;
		int loopEnd = region.end;
		if (loopEnd <= loopStart || loopEnd > length) {
			loopEnd = length;
			if (loopStart >= loopEnd) {
				loopStart = 0;
			}
		}
		loopStart <<= 8;
		loopEnd <<= 8;
		if (reverse) {
			position -= pitch;
			if (position < loopStart) {
				// Turning forward again; the loop was counted when it turned back.
				position = loopStart + loopStart - position;
				reverse = false;
			}
			return;
		}
		position += pitch;
		if (position >= loopEnd && loopCount != 0) {
			if (region.looping) {
				position = loopEnd + loopEnd - 1 - position;
				reverse = true;
			} else {
				position -= loopEnd - loopStart;
			}
			if (loopCount > 0) {
				loopCount--;
			}
		} else if (position >= length << 8) {
			finished = true;
		}
	}

	final int getPitch() {
		return pitch;
	}

	final int getVolume() {
		return volume;
	}

	final int getPan() {
		return pan;
	}

	final void setPitch(int pitch) {
		this.pitch = pitch;
	}

	final void setPosition(int position) {
		this.position = Math.max(0, Math.min(position, (region.samples.length << 8) - 1));
	}

	/**
	 * Sets the stream on the way back through its bidirectional loop.
	 */
	final void setLooping(boolean looping) {
		reverse = looping;
	}

	final void setLoopCount(int count) {
		loopCount = count;
	}

	/**
	 * Moves the volume to the given value in equal steps over length frames.
	 */
	final void rampVolume(int length, int volume) {
		if (length <= 0) {
			this.volume = volume;
			rampFrames = 0;
			return;
		}
		rampTarget = volume;
		rampFrames = length;
	}

	/**
	 * Fades the volume out over length frames; the stream then ends.
	 */
	final void fadeOut(int length) {
		fading = true;
		rampVolume(length, 0);
		if (length <= 0) {
			finished = true;
		}
	}

	final boolean isFinished() {
		return finished;
	}

	/**
	 * After fadeOut: true while the fade still has frames to play, so that the stream goes on
	 * in a mixer of its own.
	 */
	final boolean needsRequeue() {
		return !finished;
	}

	/**
	 * Sets the volume and pan that the next length frames move to.
	 */
	final void update(int length, int volume, int pan) {
		rampVolume(length, volume);
		this.pan = pan;
	}
}
