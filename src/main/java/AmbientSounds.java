/**
 * The looping sounds that objects on the map give off.
 */
final class AmbientSounds {
	static final void add(int rotation, int check, int y, int plane, ObjectType objectType, int x) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
