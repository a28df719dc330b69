/**
 * Holds six int counters, seven Text values and the pending and active flags, which all start at
 * zero, null or false.
 */
final class DragFlags {

	static int counter73;
	static int counter124;
	static int counter466;
	static int counter498;
	static int counter626;
	static int counter883;
	static boolean pending;
	static Text text18;
	static Text text62;
	static Text text67;
	static Text text108;
	static Text text247;
	static Text text273;
	static Text text419;
	static boolean active;
}
