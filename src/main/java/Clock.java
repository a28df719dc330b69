/**
 * Holds two shared static values: an int cycle and a long currentTime.
 */
final class Clock {
	static int cycle;
	static long currentTime;
}
