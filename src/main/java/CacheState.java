/**
 * A single shared flag, false until some code sets it.
 */
final class CacheState {
	static boolean populated;
}
