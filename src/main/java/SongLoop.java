/**
 * Holds a single static boolean flag, false until some code sets it.
 */
final class SongLoop {

	static boolean enabled;
}
