final class WheelState {
	static int lastRotation;
}
