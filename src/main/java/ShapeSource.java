final class ShapeSource {
	// The layer of each shape type: 0 to 3 walls (0), 4 to 8 wall decorations (1), 9 to 21
	// objects (2), 22 ground decorations (3).
	static int[] typeTable = { 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 2, 3 };
}
