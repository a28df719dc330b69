import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;

import org.junit.Test;

public class AudioSamplesTest {

	@Test
	public void compressedSampleOfAPatchDecodesToItsTone() throws Exception {
		// The stand-in's vorbis archive: group 0 holds the setup (file 0) and the sample (file 1).
		ArchiveStore vorbis = CacheBuilder.store(AudioContent.vorbisSample(Files.readAllBytes(LoginService.stubFile("vorbis-tone.ogg"))));
		AudioSample sample = new SampleLoader(null, vorbis).getVorbisSample(null, 1, 72);
		assertEquals(11025, sample.rate);
		assertEquals(2756, sample.samples.length);
		// A quarter second of 440 Hz at half scale: 110 periods, so about 220 sign changes.
		int changes = 0;
		int peak = 0;
		for (int index = 1; index < sample.samples.length; index++) {
			if ((sample.samples[index] < 0) != (sample.samples[index - 1] < 0)) {
				changes++;
			}
			peak = Math.max(peak, Math.abs(sample.samples[index]));
		}
		assertTrue(changes + " sign changes", Math.abs(changes - 220) <= 4);
		assertTrue(peak + " peak", peak > 56 && peak < 72);
		// Once the shared tables are released, the next sample reads the setup again.
		VorbisDecoder.releaseTables();
		assertEquals(2756, new SampleLoader(null, vorbis).getVorbisSample(null, 1, 72).samples.length);
	}

	@Test
	public void locWithASoundAddsOneAreaPerTile() {
		ObjectType loc = new ObjectType();
		// Size 2 by 1, sound effect 5 reaching 3 tiles.
		loc.decode(new PacketBuffer(new byte[] {14, 2, 78, 0, 5, 3, 0}));
		assertTrue(loc.hasSound((byte) -39));
		// None left from a map loaded before: the stand-in's humming crate.
		AmbientSounds.clear();
		AmbientSounds.add(1, 128, 20, 0, loc, 10);
		AmbientSounds.add(1, 128, 20, 0, loc, 10);
		AmbientSounds sound = (AmbientSounds) AmbientSounds.sounds.first((byte) 0);
		assertEquals(null, AmbientSounds.sounds.next(0));
		// Rotation 1 turns the size: one tile across, two along y.
		assertEquals(11 * 128, sound.maxX);
		assertEquals(22 * 128, sound.maxY);
		assertEquals(5, sound.soundId);
		assertEquals(3 * 128, sound.range);
	}
}
