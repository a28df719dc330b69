/**
 * Holds one static int, queueEnd, which starts at zero.
 */
final class DataUtil {

	static int queueEnd;
}
