/**
 * Holds tabInterface, -1 at start, plus three int counters and seven Text fields.
 */
final class Tabs {
	static int tabInterface = -1;
	static int counter33;
	static int counter278;
	static int counter823;
	static Text text13;
	static Text text138;
	static Text text164;
	static Text text278;
	static Text text343;
	static Text text345;
	static Text text376;
}
