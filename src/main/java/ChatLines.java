/**
 * A five-slot Text array, three int counters and four Text slots, all unset.
 */
final class ChatLines {
	static Text[] lines = new Text[5];
	static int counter113;
	static int counter242;
	static int counter628;
	static Text text132;
	static Text text176;
	static Text text209;
	static Text text332;
}
