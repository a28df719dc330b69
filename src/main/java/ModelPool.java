/**
 * Holds one static count, examineCount, which starts at zero.
 */
final class ModelPool {
	static int examineCount;
}
