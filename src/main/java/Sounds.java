/**
 * Holds six static int counters and four Text references, zero or null initially.
 */
final class Sounds {
	static int counter206;
	static int counter411;
	static int counter576;
	static int counter632;
	static int counter741;
	static int counter788;
	static Text text86;
	static Text text106;
	static Text text147;
	static Text text279;
}
