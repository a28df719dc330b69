/**
 * An envelope of a synthesised sound: decoded from the sound data, evaluated step by step while
 * the samples are built. start and end bound its value range, form selects the wave form.
 */
final class ConfigCallback {

	int start;
	int end;
	int form;

	final void decode(PacketBuffer buffer) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void reset() {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int evaluate(int length) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
