/**
 * The looping sounds that objects on the map give off: one entry per object with a sound, placed
 * when the object is added to the scene, with the area it covers in fine units (128 a tile) and
 * the reach of its sound.
 */
final class AmbientSounds extends Node {
	/** The entries of the loaded map. */
	static NodeList sounds = new NodeList();
	int plane;
	int minX;
	int minY;
	int maxX;
	int maxY;
	/** The reach of the sound beyond the object's area, in fine units. */
	int range;
	int soundId;
	/** The object, whose transform may change the sound. */
	ObjectType objectType;
	/** The sound looping in AudioOutput.mixer while the local player is in reach, or null. */
	SampleStream stream;
	/** The effect the stream plays. */
	int streamSound;

	/**
	 * Adds the sound of the object on tile (x, y) of the plane; rotations 1 and 3 turn its size. An
	 * entry already on that tile and plane is replaced.
	 */
	static final void add(int rotation, int check, int y, int plane, ObjectType objectType, int x) {
		try {
			for (AmbientSounds sound = (AmbientSounds) sounds.first((byte) 0); sound != null; sound = (AmbientSounds) sounds.next(0)) {
				if (sound.plane == plane && sound.minX == x * 128 && sound.minY == y * 128) {
					if (sound.stream != null)
						AudioOutput.mixer.detachSource(sound.stream);
					sound.unlink((byte) -121);
				}
			}
			int width = objectType.sizeX;
			int length = objectType.sizeY;
			if (rotation == 1 || rotation == 3) {
				width = objectType.sizeY;
				length = objectType.sizeX;
			}
			AmbientSounds sound = new AmbientSounds();
			sound.plane = plane;
			sound.minX = x * 128;
			sound.minY = y * 128;
			sound.maxX = (x + width) * 128;
			sound.maxY = (y + length) * 128;
			sound.range = objectType.soundRange * 128;
			sound.soundId = objectType.soundId;
			sound.objectType = objectType;
			sounds.add(sound, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "AmbientSounds.add(" + rotation + ',' + check + ',' + y + ',' + plane + ','
					+ (objectType != null ? "{...}" : "null") + ',' + x + ')');
		}
	}

	/**
	 * Once a tick: each sound on the plane whose reach the local player at (x, y) (fine units) is
	 * in loops, louder closer, as the area sounds of ClientStrings.updateSoundEffects: Voice.areaVolume
	 * within 128 of the object's area, falling linearly to nothing at its range beyond it. A sound
	 * out of reach, or whose object has turned into one with another sound, stops.
	 */
	static final void update(int plane, int x, int y) {
		try {
			for (AmbientSounds sound = (AmbientSounds) sounds.first((byte) 0); sound != null; sound = (AmbientSounds) sounds.next(0)) {
				int soundId = sound.soundId;
				if (sound.objectType.transforms != null) {
					ObjectType type = sound.objectType.getTransformed(-1);
					soundId = type == null ? -1 : type.soundId;
				}
				int distance = Math.max(0, Math.max(sound.minX - x, x - sound.maxX))
						+ Math.max(0, Math.max(sound.minY - y, y - sound.maxY)) - 128;
				int volume = 0;
				if (sound.plane == plane && soundId != -1 && sound.range > 0 && distance <= sound.range)
					volume = (sound.range - Math.max(0, distance)) * Voice.areaVolume / sound.range;
				if (sound.stream != null && (volume <= 0 || soundId != sound.streamSound)) {
					AudioOutput.mixer.detachSource(sound.stream);
					sound.stream = null;
				}
				if (volume <= 0)
					continue;
				if (sound.stream != null) {
					sound.stream.update(Archives.sampleRate / 50, volume << 8, 8192);
					continue;
				}
				SoundEffect effect = SoundEffect.load(Config.soundArchive, soundId, 0);
				if (effect == null)
					continue;
				sound.stream = SampleStream.create(effect.getData().resample(Archives.sampleRate), 100, volume);
				sound.stream.setLoopCount(-1);
				sound.streamSound = soundId;
				AudioOutput.mixer.addSource(sound.stream);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "AmbientSounds.update(" + plane + ',' + x + ',' + y + ')');
		}
	}

	/**
	 * Stops the sounds and drops the entries, for a new map or the end of the session.
	 */
	static final void clear() {
		for (AmbientSounds sound = (AmbientSounds) sounds.first((byte) 0); sound != null; sound = (AmbientSounds) sounds.next(0)) {
			if (sound.stream != null)
				AudioOutput.mixer.detachSource(sound.stream);
		}
		sounds.clear((byte) 0);
	}
}
