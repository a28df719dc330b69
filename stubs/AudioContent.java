import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The stand-in's audio content: two short songs in the column encoding MusicSequence decodes
 * (music archive 11, named groups 1 "scape main", the title song, and 2 "second song"), the patch
 * they play (instruments archive 13, group 0), the synthesized tone that patch samples and the
 * crate loc loops (sound effects archive 14, group 1), a sound effect (archive 14, group 0) and a compressed sample (vorbis
 * archive 15, group 0: file 0 the shared setup, file 1 the sample). The sample is stubs/vorbis-tone.ogg,
 * a quarter second of a 440 Hz sine at 11025 Hz made with
 * {@code sox -n -c 1 -r 11025 -C -1 vorbis-tone.ogg synth 0.25 sine 440 vol 0.5}, repacked by
 * vorbisSample into the form VorbisDecoder reads.
 */
final class AudioContent {
	static final int EFFECT = 0;
	static final int TITLE_SONG = 1;
	static final int SECOND_SONG = 2;
	static final int TONE = 1;

	static void addTo(CacheBuilder cache) {
		cache.putGroup(11, TITLE_SONG, "scape main", song(new int[] {60, 64, 67, 72, 67, 64, 60, 62, 65, 69, 74, 69, 65, 62, 60, 55}, 500000));
		cache.putGroup(11, SECOND_SONG, "second song", song(new int[] {72, 71, 69, 67, 65, 64, 62, 60}, 300000));
		cache.putGroup(13, 0, null, patch());
		cache.putGroup(14, TONE, null, effect(new byte[][] {tone(2, 440, 0, 1000, 50000, 50000)}));
		cache.putGroup(14, EFFECT, null, effect(new byte[][] {tone(1, 880, 0, 150, 12000, 0), tone(2, 660, 100, 200, 20000, 0)}));
		try {
			cache.putFiles(15, 0, null, vorbisSample(Files.readAllBytes(LoginService.stubFile("vorbis-tone.ogg"))));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/**
	 * One track on channel 0, program 0: each key an eighth note (division 96), at the tempo in
	 * microseconds per quarter note. The columns: status bytes, deltas, keys, note-on and
	 * note-off velocities, programs, tempos, then the track count and division.
	 */
	static byte[] song(int[] keys, int tempo) {
		ByteArrayOutputStream status = new ByteArrayOutputStream();
		ByteArrayOutputStream deltas = new ByteArrayOutputStream();
		ByteArrayOutputStream keyColumn = new ByteArrayOutputStream();
		ByteArrayOutputStream onVelocities = new ByteArrayOutputStream();
		ByteArrayOutputStream offVelocities = new ByteArrayOutputStream();
		status.write(6);
		writeVarInt(deltas, 0);
		status.write(23);
		writeVarInt(deltas, 0);
		int key = 0;
		for (int note = 0; note < keys.length; note++) {
			status.write(0);
			writeVarInt(deltas, note == 0 ? 0 : 4);
			keyColumn.write(keys[note] - key);
			key = keys[note];
			onVelocities.write(note == 0 ? 100 : 0);
			status.write(1);
			writeVarInt(deltas, 44);
			keyColumn.write(0);
			offVelocities.write(note == 0 ? 64 : 0);
		}
		status.write(7);
		writeVarInt(deltas, 0);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.writeBytes(status.toByteArray());
		out.writeBytes(deltas.toByteArray());
		out.writeBytes(keyColumn.toByteArray());
		out.writeBytes(onVelocities.toByteArray());
		out.writeBytes(offVelocities.toByteArray());
		out.write(0);
		out.write(tempo >> 16);
		out.write(tempo >> 8);
		out.write(tempo);
		out.write(1);
		out.write(0);
		out.write(96);
		return out.toByteArray();
	}

	private static void writeVarInt(ByteArrayOutputStream out, int value) {
		if (value >= 128) {
			out.write(value >> 7 | 0x80);
		}
		out.write(value & 0x7f);
	}

	/**
	 * Patch 0: every key plays the tone (A at 440 Hz, key 69), a plucked envelope that dies over a
	 * second and a 200 ms release.
	 */
	static byte[] patch() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(64);
		out.write(1);
		out.write(127);
		int sample = 1 + (TONE << 1);
		out.write(sample >> 8);
		out.write(sample);
		out.write(69);
		out.write(0);
		out.writeBytes(new byte[] {64, 64, 0});
		out.writeBytes(new byte[] {2, 0, 64, 50, 0});
		out.writeBytes(new byte[] {2, 0, 64, 10, 0});
		out.writeBytes(new byte[7]);
		return out.toByteArray();
	}

	/**
	 * A sound effect of up to ten tones, then no loop.
	 */
	static byte[] effect(byte[][] tones) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int slot = 0; slot < 10; slot++) {
			if (slot < tones.length) {
				out.writeBytes(tones[slot]);
			} else {
				out.write(0);
			}
		}
		out.writeBytes(new byte[4]);
		return out.toByteArray();
	}

	/**
	 * One SoundSynth tone: the wave form at a fixed pitch in Hz, starting at start ms and lasting
	 * length ms, its volume moving from the first to the last level (0 to 65535).
	 */
	static byte[] tone(int form, int hertz, int start, int length, int firstLevel, int lastLevel) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		envelope(out, form, hertz, hertz, new int[] {0, 0, 65535, 65535});
		envelope(out, 1, 0, 0, new int[] {0, firstLevel, 65535, lastLevel});
		out.writeBytes(new byte[3]);
		out.write(100);
		out.write(64);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(0);
		out.write(length >> 8);
		out.write(length);
		out.write(start >> 8);
		out.write(start);
		out.write(0);
		return out.toByteArray();
	}

	private static void envelope(ByteArrayOutputStream out, int form, int start, int end, int[] points) {
		out.write(form);
		writeInt(out, start);
		writeInt(out, end);
		out.write(points.length / 2);
		for (int point : points) {
			out.write(point >> 8);
			out.write(point);
		}
	}

	private static void writeInt(ByteArrayOutputStream out, int value) {
		out.write(value >> 24);
		out.write(value >> 16);
		out.write(value >> 8);
		out.write(value);
	}

	/**
	 * Repacks a mono Ogg Vorbis stream as {setup, sample}. The setup is the block sizes of the
	 * identification header, then the setup header without its packet type, "vorbis" and the 16-bit
	 * type of each mapping (the client's own parsers walk it to find them). The sample is the rate,
	 * the length in samples, loop start and end (no loop), the packet count, then each audio packet
	 * after its size in bytes of at most 255 (a 255 continues the size).
	 */
	static byte[][] vorbisSample(byte[] ogg) {
		try {
			List<byte[]> packets = oggPackets(ogg);
			byte[] identification = packets.get(0);
			byte[] setup = packets.get(2);
			Method setBuffer = VorbisDecoder.class.getDeclaredMethod("setBuffer", byte[].class, int.class);
			setBuffer.setAccessible(true);
			Field bytePos = VorbisDecoder.class.getDeclaredField("bytePos");
			Field bitOffset = VorbisDecoder.class.getDeclaredField("bitOffset");
			bytePos.setAccessible(true);
			bitOffset.setAccessible(true);
			setBuffer.invoke(null, setup, 7);
			BitWriter out = new BitWriter();
			out.write(identification[28] & 0xff, 8);
			for (int count = VorbisDecoder.readBits(8) + 1; count > 0; count--) {
				new FloorConfig();
			}
			for (int count = VorbisDecoder.readBits(6) + 1; count > 0; count--) {
				VorbisDecoder.readBits(16);
			}
			for (int count = VorbisDecoder.readBits(6) + 1; count > 0; count--) {
				new FloorCurve();
			}
			for (int count = VorbisDecoder.readBits(6) + 1; count > 0; count--) {
				new ResidueDecoder();
			}
			int mappings = VorbisDecoder.readBits(6) + 1;
			int copied = 56;
			for (int mapping = 0; mapping < mappings; mapping++) {
				int position = bytePos.getInt(null) * 8 + bitOffset.getInt(null);
				out.copy(setup, copied, position);
				VorbisDecoder.readBits(16);
				copied = position + 16;
				new VorbisMapping();
			}
			out.copy(setup, copied, setup.length * 8);
			// The last page's granule position is the stream's length in samples.
			long samples = 0;
			for (int page = 0; page < ogg.length; page += pageLength(ogg, page)) {
				samples = littleEndian(ogg, page + 6, 8);
			}
			ByteArrayOutputStream sample = new ByteArrayOutputStream();
			writeInt(sample, (int) littleEndian(identification, 12, 4));
			writeInt(sample, (int) samples);
			writeInt(sample, 0);
			writeInt(sample, (int) samples);
			writeInt(sample, packets.size() - 3);
			for (byte[] packet : packets.subList(3, packets.size())) {
				int size = packet.length;
				for (; size >= 255; size -= 255) {
					sample.write(255);
				}
				sample.write(size);
				sample.writeBytes(packet);
			}
			return new byte[][] {out.toByteArray(), sample.toByteArray()};
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** The packets of an Ogg stream of one logical stream, in order. */
	private static List<byte[]> oggPackets(byte[] ogg) {
		List<byte[]> packets = new ArrayList<>();
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		for (int page = 0; page < ogg.length; page += pageLength(ogg, page)) {
			int segments = ogg[page + 26] & 0xff;
			int data = page + 27 + segments;
			for (int segment = 0; segment < segments; segment++) {
				int lace = ogg[page + 27 + segment] & 0xff;
				packet.write(ogg, data, lace);
				data += lace;
				if (lace < 255) {
					packets.add(packet.toByteArray());
					packet.reset();
				}
			}
		}
		return packets;
	}

	private static int pageLength(byte[] ogg, int page) {
		int segments = ogg[page + 26] & 0xff;
		int length = 27 + segments;
		for (int segment = 0; segment < segments; segment++) {
			length += ogg[page + 27 + segment] & 0xff;
		}
		return length;
	}

	private static long littleEndian(byte[] data, int offset, int length) {
		long value = 0;
		for (int index = length - 1; index >= 0; index--) {
			value = value << 8 | data[offset + index] & 0xff;
		}
		return value;
	}

	/** Writes bits least significant first, as VorbisDecoder reads them. */
	private static final class BitWriter {
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		private int current;
		private int count;

		void write(int value, int bits) {
			for (int bit = 0; bit < bits; bit++) {
				current |= (value >>> bit & 1) << count;
				if (++count == 8) {
					bytes.write(current);
					current = 0;
					count = 0;
				}
			}
		}

		/** Copies the bits from to (excluded) of data. */
		void copy(byte[] data, int from, int to) {
			for (int bit = from; bit < to; bit++) {
				write(data[bit >> 3] >> (bit & 7), 1);
			}
		}

		byte[] toByteArray() {
			if (count > 0) {
				bytes.write(current);
			}
			return bytes.toByteArray();
		}
	}
}
