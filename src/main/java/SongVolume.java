/**
 * Holds a single static int level, zero until some code assigns it.
 */
final class SongVolume {

	static int level;
}
