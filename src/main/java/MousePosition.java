/**
 * Four static counters and two label texts, zero or null until set.
 */
final class MousePosition {
	static int counter52;
	static int counter705;
	static int counter753;
	static int counter879;
	static Text text110;
	static Text text381;
}
