final class DragOrigin {

	static int counter492;
	static int counter519;
	static Hash text127;
	static Hash text156;
	static Hash text334;
	static Hash text388;
	static int offsetX;
}
