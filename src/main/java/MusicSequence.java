/**
 * Holds one song as a standard MIDI file in data, rebuilt from a compact column-wise encoding;
 * programKeys holds, per program, which keys the song plays.
 */
final class MusicSequence extends Node {

	/**
	 * Null until loadInstruments runs and again after unload; each entry is keyed by a program
	 * value that packs the bank select MSB in bits 14 to 20, the LSB in bits 7 to 13 and the
	 * program number in bits 0 to 6.
	 */
	NodeRing programKeys;
	/**
	 * Filled by the constructor at its exact computed size and read by loadInstruments.
	 */
	byte[] data;

	final void loadInstruments() {
		// Runs at most once until unload clears programKeys.
		if (programKeys != null) {
			return;
		}

		programKeys = new NodeRing(16);

		// Per-channel bank state in the same bit layout as program values, so a program change
		// only has to add its 7-bit number.
		int[] banks = new int[16];
		int[] programs = new int[16];

		// channel 10 plays from the percussion bank
		programs[9] = 128;
		banks[9] = 128;

		MidiTrackReader reader = new MidiTrackReader();
		reader.load(data);
		int trackCount = reader.trackCount();

		int track;
		// Each track is selected, prepared and finished once before the merge loop, which then
		// asks the reader which track to read next.
		for (track = 0; track < trackCount; ++track) {
			reader.selectTrack(track);
			reader.prepareTrack(track);
			reader.finishTrack(track);
		}

		// Each pass reads every event of the returned track at that track's current tick; the loop
		// ends only by returning once every track has reached its end event.
		while (true) {
			track = reader.nextTrack();
			int tick = reader.trackTimes[track];

			while (reader.trackTimes[track] == tick) {
				reader.selectTrack(track);

				int event = reader.readEvent(track);

				// An event value of 1 is handled as the end of the selected track; breaking out
				// lets the outer loop move on to another track.
				if (event == 1) {
					reader.endTrack();
					reader.finishTrack(track);

					if (!reader.allTracksEnded()) {
						break;
					}
					return;
				}

				int channel;
				int data1;
				int data2;

				int type;
				ClientStrings keys;
				// The event packs the status byte in bits 0 to 7, the first data byte in bits 8 to
				// 15 and the second in bits 16 to 23.
				type = event & 240;

				if (type == 176) {
					channel = event & 15;
					data1 = event >> 8 & 127;
					data2 = event >> 16 & 127;

					// For example, controller 0 with value 1 on channel 2 turns banks[2] from 0
					// into 16384, and a later program change to 5 gives programs[2] = 16389.
					if (data1 == 0) {
						banks[channel] = (banks[channel] & ~2080768) + (data2 << 14);
					}

					if (data1 == 32) {
						banks[channel] = (banks[channel] & ~16256) + (data2 << 7);
					}
				}

				if (type == 192) {
					channel = event & 15;
					data1 = event >> 8 & 127;
					programs[channel] = banks[channel] + data1;
				}

				if (type == 144) {
					channel = event & 15;
					data1 = event >> 8 & 127;
					data2 = event >> 16 & 127;

					// A note on with velocity 0 acts as a note off, so only keys that sound are
					// marked.
					if (data2 > 0) {
						int program = programs[channel];
						keys = (ClientStrings) programKeys.findFirstWithKey(42, (long) program);

						// The 128-byte array is created at a program's first sounding note and
						// flags each key number it plays.
						if (keys == null) {
							keys = new ClientStrings(new byte[128]);
							programKeys.insert((byte) 121, keys, program);
						}

						keys.data[data1] = 1;
					}
				}

				// Advancing the track here lets the while condition see whether the next event
				// falls on the same tick.
				reader.prepareTrack(track);
				reader.finishTrack(track);
			}
		}
	}

	static final MusicSequence fromArchive(ArchiveStore archive, int group, int file) {
		byte[] data = archive.getFile((byte) -24, file, group);

		if (data == null) {
			return null;
		}

		return new MusicSequence(new PacketBuffer(data));
	}

	final void unload() {
		programKeys = null;
	}

	private MusicSequence(PacketBuffer input) {
		// The last three bytes hold the track count and the time division; the encoded song comes
		// before them, starting with the status column at offset 0.
		input.position = input.buffer.length - 3;

		int trackCount = input.readUByte((byte) 123);
		int division = input.readUShortLe((byte) 118);
		// 14 bytes for the MThd chunk, plus per track 8 bytes of MTrk id and length and the two
		// end-of-track bytes after the 255 marker.
		int size = 14 + trackCount * 10;
		input.position = 0;
		int tempoCount = 0;
		int programChangeCount = 0;
		int controllerCount = 0;
		int noteOnCount = 0;
		int noteOffCount = 0;
		int pitchBendCount = 0;
		int channelPressureCount = 0;
		int keyPressureCount = 0;

		// first pass over the status bytes: count the events of each kind
		for (int track = 0; track < trackCount; ++track) {
			int lastStatus = -1;

			while (true) {
				int status = input.readUByte((byte) 56);

				// A status byte is written only when this status differs from the previous type,
				// that is when the type changes or the high nibble carries a channel change;
				// otherwise running status saves the byte.
				if (status != lastStatus) {
					++size;
				}

				lastStatus = status & 15;

				// Status 7 ends the track and 23 is a tempo event; any other status whose low
				// nibble is not 0 to 6 makes decoding fail.
				if (status == 7) {
					break;
				}

				if (status == 23) {
					++tempoCount;
				} else if (lastStatus == 0) {
					++noteOnCount;
				} else if (lastStatus == 1) {
					++noteOffCount;
				} else if (lastStatus == 2) {
					++controllerCount;
				} else if (lastStatus == 3) {
					++pitchBendCount;
				} else if (lastStatus == 4) {
					++channelPressureCount;
				} else if (lastStatus == 5) {
					++keyPressureCount;
				} else if (lastStatus == 6) {
					++programChangeCount;
				} else {
					throw new RuntimeException();
				}
			}
		}

		// A tempo event adds 81, 3 and three data bytes; two-data events add two bytes; channel
		// pressure and program change add one.
		size += tempoCount * 5;
		size += (noteOnCount + noteOffCount + controllerCount + pitchBendCount + keyPressureCount) * 2;
		size += channelPressureCount + programChangeCount;
		int deltaOffset = input.position;
		// Every event, including each track's end, has one delta time, so this many varints follow
		// the status column.
		int lengths = trackCount + tempoCount + controllerCount + noteOnCount + noteOffCount + pitchBendCount + channelPressureCount + keyPressureCount + programChangeCount;

		for (int delta = 0; delta < lengths; ++delta) {
			input.readVarInt((byte) -127);
		}

		// Delta times are copied unchanged, so their encoded byte length adds directly to the
		// output size.
		size += input.position - deltaOffset;
		int controllerOffset = input.position;

		int modulationCount = 0;
		int modulationLsbCount = 0;
		int volumeCount = 0;
		int volumeLsbCount = 0;
		int panCount = 0;
		int panLsbCount = 0;
		int nrpnMsbCount = 0;
		int nrpnLsbCount = 0;
		int rpnMsbCount = 0;
		int rpnLsbCount = 0;
		int switchCount = 0;
		int otherControllerCount = 0;

		int controllerNumber = 0;

		// controller numbers are delta coded; bank selects share the program change values
		for (int index = 0; index < controllerCount; ++index) {
			// Controller numbers are summed modulo 128; for example, a previous 7 plus a byte of 3
			// gives 10.
			controllerNumber = controllerNumber + input.readUByte((byte) 76) & 127;

			if (controllerNumber == 0 || controllerNumber == 32) {
				// Bank selects only lengthen the program change value column here; size was
				// already computed, with each one counted as a two-byte controller.
				++programChangeCount;
			} else if (controllerNumber == 1) {
				++modulationCount;
			} else if (controllerNumber == 33) {
				++modulationLsbCount;
			} else if (controllerNumber == 7) {
				++volumeCount;
			} else if (controllerNumber == 39) {
				++volumeLsbCount;
			} else if (controllerNumber == 10) {
				++panCount;
			} else if (controllerNumber == 42) {
				++panLsbCount;
			} else if (controllerNumber == 99) {
				++nrpnMsbCount;
			} else if (controllerNumber == 98) {
				++nrpnLsbCount;
			} else if (controllerNumber == 101) {
				++rpnMsbCount;
			} else if (controllerNumber == 100) {
				++rpnLsbCount;
			} else if (controllerNumber != 64 && controllerNumber != 65 && controllerNumber != 120 && controllerNumber != 121 && controllerNumber != 123) {
				++otherControllerCount;
			} else {
				++switchCount;
			}
		}

		// Each value column follows the last in this fixed order, and every column is then read
		// through its own cursor.
		int statusOffset = 0;
		int switchOffset = input.position;
		input.position += switchCount;
		int keyPressureOffset = input.position;
		input.position += keyPressureCount;
		int channelPressureOffset = input.position;
		input.position += channelPressureCount;
		int pitchBendMsbOffset = input.position;
		input.position += pitchBendCount;
		int modulationOffset = input.position;
		input.position += modulationCount;
		int volumeOffset = input.position;
		input.position += volumeCount;
		int panOffset = input.position;
		input.position += panCount;
		int keyOffset = input.position;
		// Note on, note off and key pressure share one key column, so key is delta coded across
		// all three event kinds.
		input.position += noteOnCount + noteOffCount + keyPressureCount;
		int noteOnVelocityOffset = input.position;
		input.position += noteOnCount;
		int otherControllerOffset = input.position;
		input.position += otherControllerCount;
		int noteOffVelocityOffset = input.position;
		input.position += noteOffCount;
		int modulationLsbOffset = input.position;
		input.position += modulationLsbCount;
		int volumeLsbOffset = input.position;
		input.position += volumeLsbCount;
		int panLsbOffset = input.position;
		input.position += panLsbCount;
		int programChangeOffset = input.position;
		input.position += programChangeCount;
		int pitchBendLsbOffset = input.position;
		input.position += pitchBendCount;
		int nrpnMsbOffset = input.position;
		input.position += nrpnMsbCount;
		int nrpnLsbOffset = input.position;
		input.position += nrpnLsbCount;
		int rpnMsbOffset = input.position;
		input.position += rpnMsbCount;
		int rpnLsbOffset = input.position;
		input.position += rpnLsbCount;
		int tempoOffset = input.position;
		input.position += tempoCount * 3;
		data = new byte[size];
		PacketBuffer output = new PacketBuffer(data);

		// "MThd" header chunk
		output.writeIntReversed(-1370716840, 1297377380);
		output.writeIntReversed(-1370716840, 6);
		// Format 1 is written for several tracks and format 0 for a single one.
		output.writeShortAt(trackCount > 1 ? 1 : 0, 23661);
		output.writeShortAt(trackCount, 23661);
		output.writeShortAt(division, 23661);
		// Rewinds to the delta column for the second pass, while statusOffset walks the status
		// column separately.
		input.position = deltaOffset;

		// These running values persist across tracks, so deltas continue from the previous track
		// rather than restarting at zero.
		int channel = 0;
		int key = 0;
		int noteOnVelocity = 0;
		int noteOffVelocity = 0;
		int pitchBend = 0;
		int channelPressure = 0;
		int keyPressure = 0;
		int[] controllerValues = new int[128];
		int controller = 0;
		int track = 0;

		while (track < trackCount) {
			// "MTrk" chunk; its length is filled in at the end of the track
			output.writeIntReversed(-1370716840, 1297379947);
			// Leaves room for the chunk length; trackStart marks the first byte that this length
			// counts.
			output.position += 4;

			int trackStart = output.position;
			int lastStatus = -1;

			while (true) {
				output.writeVarInt(input.readVarInt((byte) -126), 15289);

				int status;
				int value;

				status = input.buffer[statusOffset++] & 255;
				// Only the low nibble of the previous status is kept, as in the counting pass, so
				// the bytes written match the computed size.
				boolean statusChanged = status != lastStatus;
				int type = status & 15;

				if (status == 7) {
					if (statusChanged) {
						output.writeByteChecked((byte) 10, 255);
					}

					// After the 255 marker this writes meta type 47 with length 0; the length then
					// stored is the byte count since trackStart.
					output.writeByteChecked((byte) 10, 47);
					output.writeByteChecked((byte) 10, 0);
					output.writeIntAt(2094647160, output.position - trackStart);
					++track;
					break;
				}

				if (status == 23) {
					if (statusChanged) {
						output.writeByteChecked((byte) 10, 255);
					}

					output.writeByteChecked((byte) 10, 81);
					output.writeByteChecked((byte) 10, 3);
					output.writeByteChecked((byte) 10, input.buffer[tempoOffset++]);
					output.writeByteChecked((byte) 10, input.buffer[tempoOffset++]);
					output.writeByteChecked((byte) 10, input.buffer[tempoOffset++]);
				} else {
					// The status's high nibble is XORed into the running channel; for example,
					// channel 3 and status 0x50 give channel 6.
					channel ^= status >> 4;

					if (type == 0) {
						if (statusChanged) {
							output.writeByteChecked((byte) 10, 144 + channel);
						}

						// Signed byte deltas wrap; for example, key 60 and a delta of -5 give 55,
						// and only the low 7 bits are written.
						key += input.buffer[keyOffset++];
						noteOnVelocity += input.buffer[noteOnVelocityOffset++];
						output.writeByteChecked((byte) 10, key & 127);
						output.writeByteChecked((byte) 10, noteOnVelocity & 127);
					} else if (type == 1) {
						if (statusChanged) {
							output.writeByteChecked((byte) 10, 128 + channel);
						}

						key += input.buffer[keyOffset++];
						noteOffVelocity += input.buffer[noteOffVelocityOffset++];
						output.writeByteChecked((byte) 10, key & 127);
						output.writeByteChecked((byte) 10, noteOffVelocity & 127);
					} else if (type == 2) {
						if (statusChanged) {
							output.writeByteChecked((byte) 10, 176 + channel);
						}

						controller += input.buffer[controllerOffset++];
						controller &= 127;
						output.writeByteChecked((byte) 10, controller);
						byte[] bytes = input.buffer;
						int valueIndex;

						// The routing matches the counting pass, so each controller reads the next
						// byte of its own column.
						if (controller == 0 || controller == 32) {
							valueIndex = programChangeOffset++;
						} else if (controller == 1) {
							valueIndex = modulationOffset++;
						} else if (controller == 33) {
							valueIndex = modulationLsbOffset++;
						} else if (controller == 7) {
							valueIndex = volumeOffset++;
						} else if (controller == 39) {
							valueIndex = volumeLsbOffset++;
						} else if (controller == 10) {
							valueIndex = panOffset++;
						} else if (controller == 42) {
							valueIndex = panLsbOffset++;
						} else if (controller == 99) {
							valueIndex = nrpnMsbOffset++;
						} else if (controller == 98) {
							valueIndex = nrpnLsbOffset++;
						} else if (controller == 101) {
							valueIndex = rpnMsbOffset++;
						} else if (controller == 100) {
							valueIndex = rpnLsbOffset++;
						} else if (controller != 64 && controller != 65 && controller != 120 && controller != 121 && controller != 123) {
							valueIndex = otherControllerOffset++;
						} else {
							valueIndex = switchOffset++;
						}

						// Each controller number keeps its own running value in controllerValues.
						value = bytes[valueIndex] + controllerValues[controller];
						controllerValues[controller] = value;
						output.writeByteChecked((byte) 10, value & 127);
					} else if (type == 3) {
						if (statusChanged) {
							output.writeByteChecked((byte) 10, 224 + channel);
						}

						// Both bytes are deltas; for example, a running 8192 plus LSB 0 and MSB 1
						// gives 8320, written as 0 then 65.
						pitchBend = pitchBend + input.buffer[pitchBendLsbOffset++] + (input.buffer[pitchBendMsbOffset++] << 7);
						output.writeByteChecked((byte) 10, pitchBend & 127);
						output.writeByteChecked((byte) 10, pitchBend >> 7 & 127);
					} else if (type == 4) {
						if (statusChanged) {
							output.writeByteChecked((byte) 10, 208 + channel);
						}

						channelPressure += input.buffer[channelPressureOffset++];
						output.writeByteChecked((byte) 10, channelPressure & 127);
					} else if (type == 5) {
						if (statusChanged) {
							output.writeByteChecked((byte) 10, 160 + channel);
						}

						key += input.buffer[keyOffset++];
						keyPressure += input.buffer[keyPressureOffset++];
						output.writeByteChecked((byte) 10, key & 127);
						output.writeByteChecked((byte) 10, keyPressure & 127);
					} else {
						if (type != 6) {
							throw new RuntimeException();
						}

						if (statusChanged) {
							output.writeByteChecked((byte) 10, 192 + channel);
						}

						// Program numbers are copied directly rather than delta coded.
						output.writeByteChecked((byte) 10, input.buffer[programChangeOffset++]);
					}
				}

				lastStatus = type;
			}
		}
	}
}
