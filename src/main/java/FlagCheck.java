/**
 * Holds one static counter with no methods; Java starts it at zero.
 */
final class FlagCheck {

	static int spareCount;
}
