/**
 * Seven shared int counters and three Text slots, zero or null until written.
 */
final class CameraJitter {
	static int counter210;
	static int counter713;
	static int counter715;
	static int counter786;
	static int counter813;
	static int counter860;
	static int counter908;
	static Text text250;
	static Text text293;
	static Text text353;
}
