/**
 * bitOr returns value with every bit of bits also set.
 */
final class MathUtil {

	static final int bitOr(int value, int bits) {
		return value | bits;
	}
}
