/**
 * A cached table of int values.
 */
final class IntArrayEntry extends CacheableNode {
	int[] values;
}
