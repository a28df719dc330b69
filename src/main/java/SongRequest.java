/**
 * Holds a single static int state, zero until some code assigns it.
 */
final class SongRequest {

	static int state;
}
