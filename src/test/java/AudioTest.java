/*
 * Builds small in-memory archives once and then checks three things: a four-note song mixes to
 * sound and then stops, a sound effect's synthesized data covers only its tone after the delay,
 * and options-tab clicks change the volume of the playing song.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

public class AudioTest {
	private static ArchiveStore music;
	private static ArchiveStore instruments;
	private static ArchiveStore effects;

	@BeforeClass
	public static void content() throws Exception {
		music = CacheBuilder.store(null, new byte[][] {AudioContent.song(new int[] {60, 64, 67, 72}, 500000)});
		instruments = CacheBuilder.store(new byte[][] {AudioContent.patch()});
		effects = CacheBuilder.store(new byte[][] {AudioContent.effect(new byte[][] {AudioContent.tone(1, 880, 100, 150, 40000, 0)})},
				new byte[][] {AudioContent.effect(new byte[][] {AudioContent.tone(2, 440, 0, 1000, 50000, 50000)})});
		// The expected sample counts depend on this rate being set before any test runs, for
		// example 150 * 22050 / 1000 = 3307 samples for the effect.
		Archives.sampleRate = 22050;
		FrameAnimation.redrawNeeded = false;
	}

	private static int peak(int[] samples, int from, int to) {
		int peak = 0;
		for (int index = from; index < to; index++) {
			peak = Math.max(peak, Math.abs(samples[index]));
		}
		return peak;
	}

	@Test
	public void songDecodesAndRendersToSound() {
		MusicSequence song = MusicSequence.fromArchive(music, 1, 0);
		MidiPlayer player = new MidiPlayer();
		assertTrue(player.loadSequence(0, (byte) 108, new SampleLoader(effects, null), song, instruments));
		player.startPlayback((byte) -104, song, false);
		// Four eighth notes at 120 beats a minute last one second.
		int[] samples = new int[22050 * 2];
		player.mixInto(samples, 0, samples.length);
		// A peak in the first 2000 samples shows sound at the start of the song.
		assertTrue(peak(samples, 0, 2000) > 2000);
		// Samples 16000 to 20000, about 0.73 to 0.91 s, show sound near the song's end.
		assertTrue(peak(samples, 16000, 20000) > 2000);
		assertFalse(player.isPlaying(true));
		// Samples from 40000 on stay silent because nothing plays past the notes.
		assertEquals(0, peak(samples, 40000, samples.length));
	}

	@Test
	public void soundEffectIsSynthesizedAfterItsDelay() {
		SoundEffect effect = SoundEffect.load(effects, 0, 0);
		assertEquals(5, effect.getDelay());
		AudioSample sample = effect.getData();
		// The tone plays from 100 to 250 ms; the delay of 5 ticks covers the first 100 ms.
		assertEquals(150 * 22050 / 1000, sample.samples.length);
		int peak = 0;
		for (byte value : sample.samples) {
			peak = Math.max(peak, Math.abs(value));
		}
		assertTrue(peak > 50);
	}

	@Test
	public void optionsTabButtonsChangeTheMusicVolumeOfThePlayingSong() {
		InterfaceComponent[] options = InterfaceTest.load(InterfaceContent.OPTIONS, InterfaceContent.options());
		// Filling types[3] directly lets VarpTypes.get return this definition without reading the
		// config archive.
		VarpTypes.types[3] = new VarpType();
		VarpTypes.types[3].decode(new PacketBuffer(new byte[] { 5, 0, VarpType.MUSIC_VOLUME, 0 }));
		Net.out = new PacketReader(100);
		Net.out.cipher = new IsaacRandom(new int[] { 1, 2, 3, 4 });
		Skeleton.midiPlayer = new MidiPlayer();
		SongRequest.state = 0;
		MusicSettings.volume = 255;
		ArchiveStore.unusedIndex = 1;
		// The music row's buttons are files 7 to 11, values 0 (loudest) to 4 (off).
		int[] volumes = new int[3];
		int[] files = { 9, 11, 7 };
		// The clicks use file 9, then 11, then 7, which are values 2, 4 and 0. They are expected
		// to give volume 127, then off (0), then 255.
		for (int click = 0; click < 3; click++) {
			// Menu slot 0 gets action code 5 and the clicked component's id, and processCommand(0,
			// 0) runs that entry.
			MenuActions.codes[0] = 5;
			NodeQueue.secondArgs[0] = options[files[click]].id;
			FrameSet.processCommand(0, 0);
			// While no song request is pending, the player's volume is read. Once turning the
			// music on again starts a request, the requested level is read instead.
			volumes[click] = SongRequest.state == 0 ? Skeleton.midiPlayer.getVolume((byte) -41) : SongVolume.level;
		}
		assertEquals(127, volumes[0]);
		// Off stops the song, and on again requests the area's song at the new volume.
		assertEquals(0, volumes[1]);
		assertEquals(255, volumes[2]);
		assertEquals(1, SongRequest.state);
		assertEquals(1, SelectedGroup.id);
		// Varp 3 ends at 0, the value of the loudest button.
		assertEquals(0, VarpValues.values[3]);
	}
}
