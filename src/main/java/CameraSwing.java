final class CameraSwing {
	static int phase;
	static int counter255;
	static int counter279;
	static int counter748;
	static Hash text27;
	static Hash text99;
	static Hash text269;
	static Hash text340;
	static Hash text360;
	static Hash text369;
}
