/**
 * Holds a single static int value, zero until some code assigns it.
 */
final class SongFade {

	static int value;
}
