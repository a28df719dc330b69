/**
 * Holds a single static int, lastSelected, which starts at -1.
 */
final class Interfaces {
	static int lastSelected = -1;
}
