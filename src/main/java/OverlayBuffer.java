/**
 * The overhead texts of one frame, gathered before they are laid out so that they do not
 * overlap: position, size, colour, effect, remaining cycles and text of each.
 */
final class OverlayBuffer {
	// Most texts drawn in one frame.
	static int capacity = 50;
	static int[] halfWidth = new int[capacity];
	static int[] height = new int[capacity];
	static int[] x = new int[capacity];
	static int[] y = new int[capacity];
	static int[] color = new int[capacity];
	static int[] effect = new int[capacity];
	static int[] timer = new int[capacity];
	static Hash[] text = new Hash[capacity];
}
