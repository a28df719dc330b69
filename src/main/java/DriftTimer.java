/**
 * Holds one static tick count, which starts at zero until assigned.
 */
final class DriftTimer {

	static int ticks;
}
