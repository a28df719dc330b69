/**
 * Seven shared int counters and four Text slots, zero or null at start.
 */
final class Chat {
	static int counter105;
	static int counter119;
	static int counter283;
	static int counter444;
	static int counter499;
	static int counter558;
	static int counter676;
	static Text text38;
	static Text text152;
	static Text text307;
	static Text text412;
}
