/**
 * Holds one static tick count with no methods; it starts at zero.
 */
final class FlashState {

	static int clickFlashTicks;
}
