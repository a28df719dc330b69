/**
 * Returns the current wall-clock time in milliseconds and ignores its dummy argument.
 */
final class TimeUtil {
	static final long currentTimeMillis(int dummy) {
		return System.currentTimeMillis();
	}
}
