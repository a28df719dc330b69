/**
 * Reads the tracks of a standard MIDI file for MidiPlayer and MusicSequence: per track a read
 * position, its running status and the tick of its next event, and the file's tick rate (ticks
 * per quarter note). eventTime turns a tick into a time in microseconds times tickRate, the
 * unit MidiPlayer counts samples in.
 */
final class MidiTrackReader {
	int[] trackTimes;
	int tickRate;
	private PacketBuffer buffer;
	private int[] trackStarts;
	private int[] positions;
	private int[] runningStatus;
	// Microseconds per quarter note, and the tick and time from which it counts.
	private int tempo;
	private int tempoTick;
	private long tempoTime;

	final void load(byte[] data) {
		try {
			buffer = new PacketBuffer(data);
			// MThd: length 6, format, track count, division.
			buffer.position = 10;
			int count = buffer.readUShortLe((byte) 120);
			tickRate = buffer.readUShortLe((byte) 120);
			buffer.position = 14;
			trackStarts = new int[count];
			for (int track = 0; track < count; track++) {
				// Each MTrk chunk: id, length, then the events.
				int length = readChunkLength();
				trackStarts[track] = buffer.position;
				buffer.position += length;
			}
			trackTimes = new int[count];
			positions = new int[count];
			runningStatus = new int[count];
			System.arraycopy(trackStarts, 0, positions, 0, count);
			tempo = 500000;
			tempoTick = 0;
			tempoTime = 0L;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MidiTrackReader.load(" + (data != null ? "{...}" : "null") + ')');
		}
	}

	private int readChunkLength() {
		buffer.position += 4;
		return buffer.readIntFrom(-118);
	}

	final boolean isLoaded() {
		return buffer != null;
	}

	final void clear() {
		buffer = null;
		trackStarts = null;
		positions = null;
		runningStatus = null;
		trackTimes = null;
	}

	final int trackCount() {
		return trackStarts.length;
	}

	/**
	 * Continues reading at the saved position of the track.
	 */
	final void selectTrack(int track) {
		buffer.position = positions[track];
	}

	/**
	 * Reads the delta before the track's next event and adds it to the track's tick.
	 */
	final void prepareTrack(int track) {
		try {
			trackTimes[track] += buffer.readVarInt((byte) -127);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MidiTrackReader.prepareTrack(" + track + ')');
		}
	}

	/**
	 * Reads one event: a channel message packed as status | data1 << 8 | data2 << 16, 1 for the
	 * end of the track, and 0 for any other meta or system event (a tempo change takes effect
	 * here).
	 */
	final int readEvent(int track) {
		try {
			int status = buffer.buffer[buffer.position] & 0xff;
			if (status < 128) {
				// Running status: the data bytes follow with the last status implied.
				status = runningStatus[track];
			} else {
				buffer.position++;
			}
			if (status == 0xff) {
				int type = buffer.readUByte((byte) 100);
				int length = buffer.readVarInt((byte) -127);
				if (type == 0x2f) {
					buffer.position += length;
					return 1;
				}
				if (type == 0x51) {
					int start = buffer.position;
					int newTempo = buffer.readMedium(-50);
					buffer.position = start;
					tempoTime = eventTime(trackTimes[track]);
					tempoTick = trackTimes[track];
					tempo = newTempo;
				}
				buffer.position += length;
				return 0;
			}
			if (status == 0xf0 || status == 0xf7) {
				buffer.position += buffer.readVarInt((byte) -127);
				return 0;
			}
			runningStatus[track] = status;
			int event = status | buffer.readUByte((byte) 100) << 8;
			int command = status & 0xf0;
			// Program change and channel pressure carry one data byte, the rest two.
			if (command != 0xc0 && command != 0xd0) {
				event |= buffer.readUByte((byte) 100) << 16;
			}
			return event;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MidiTrackReader.readEvent(" + track + ')');
		}
	}

	/**
	 * Marks the track being read as ended; finishTrack then saves that mark.
	 */
	final void endTrack() {
		buffer.position = -1;
	}

	/**
	 * Saves the read position of the track.
	 */
	final void finishTrack(int track) {
		positions[track] = buffer.position;
	}

	final boolean allTracksEnded() {
		for (int track = 0; track < positions.length; track++) {
			if (positions[track] >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The track whose next event comes first; ties go to the lowest track.
	 */
	final int nextTrack() {
		int next = 0;
		int time = Integer.MAX_VALUE;
		for (int track = 0; track < positions.length; track++) {
			if (positions[track] >= 0 && trackTimes[track] < time) {
				next = track;
				time = trackTimes[track];
			}
		}
		return next;
	}

	final long eventTime(int tick) {
		return tempoTime + (long) (tick - tempoTick) * tempo;
	}

	/**
	 * Starts every track again from its first event, the start of the song falling at time.
	 */
	final void rewind(long time) {
		try {
			tempo = 500000;
			tempoTick = 0;
			tempoTime = time;
			for (int track = 0; track < trackStarts.length; track++) {
				trackTimes[track] = 0;
				runningStatus[track] = 0;
				buffer.position = trackStarts[track];
				prepareTrack(track);
				positions[track] = buffer.position;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MidiTrackReader.rewind(" + time + ')');
		}
	}
}
