final class WheelInput {
	/** Wheel notches since the last drawn frame. */
	static int wheelRotation;

	static final InputListenerBase createMouseWheel(byte dummy) {
		try {
			return new MouseWheelAccumulator();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WheelInput.createMouseWheel(" + dummy + ')');
		}
	}
}
