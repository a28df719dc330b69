/**
 * Buffer that input handlers lock on.
 */
final class RandomCache {
	static Object scratchBuffer = new Object();
}
