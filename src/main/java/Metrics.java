/**
 * Holds one static count, action39Count, which starts at zero.
 */
final class Metrics {
	static int action39Count;
}
