final class MathUtil {
	static int cameraYaw;

	static final int bitOr(int value, int bits) {
		return value | bits;
	}
}
