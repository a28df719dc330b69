final class DragFlags {

	static int counter73;
	static int counter124;
	static int counter466;
	static int counter498;
	static int counter626;
	static int counter883;
	static boolean pending;
	static Hash text18;
	static Hash text62;
	static Hash text67;
	static Hash text108;
	static Hash text247;
	static Hash text273;
	static Hash text419;
	static boolean active;
}
