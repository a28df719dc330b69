/**
 * Holds one saved value, savedModel, which starts at -1.
 */
final class ModelSwap {
	static int savedModel = -1;
}
