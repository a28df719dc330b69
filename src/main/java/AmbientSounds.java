/**
 * The looping sounds that objects on the map give off: one entry per object with a sound, placed
 * when the object is added to the scene, with the area it covers in fine units (128 a tile) and
 * the reach of its sound.
 */
final class AmbientSounds extends AbstractSound {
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

	/**
	 * Adds the sound of the object on tile (x, y) of the plane; rotations 1 and 3 turn its size. An
	 * entry already on that tile and plane is replaced.
	 */
	static final void add(int rotation, int check, int y, int plane, ObjectType objectType, int x) {
		try {
			for (AmbientSounds sound = (AmbientSounds) sounds.first((byte) 0); sound != null; sound = (AmbientSounds) sounds.next(0)) {
				if (sound.plane == plane && sound.minX == x * 128 && sound.minY == y * 128) {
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
}
