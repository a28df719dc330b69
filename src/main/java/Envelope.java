/**
 * An envelope of a synthesised sound: decoded from the sound data, evaluated step by step while
 * the samples are built. start and end bound its value range, form selects the wave form.
 * The curve runs through points of a time and a value, both 0 to 65535 (the time a fraction of
 * the sound's length); an envelope never decoded rises straight from 0 to 65535.
 */
final class Envelope {

	int start;
	int end;
	int form;
	private int[] times = {0, 65535};
	private int[] values = {0, 65535};
	private int step;
	private int point;

	/**
	 * Reads the form byte, start and end, then the point count and each point's time and value.
	 */
	final void decode(PacketBuffer buffer) {
		try {
			form = buffer.readUByte((byte) 100);
			start = buffer.readIntFrom(-118);
			end = buffer.readIntFrom(-118);
			int count = buffer.readUByte((byte) 100);
			times = new int[count];
			values = new int[count];
			for (int index = 0; index < count; index++) {
				times[index] = buffer.readUShortLe((byte) 120);
				values[index] = buffer.readUShortLe((byte) 120);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Envelope.decode(" + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	final void reset() {
		step = 0;
		point = 0;
	}

	/**
	 * The value at the next of length steps, interpolated between the points around it.
	 */
	final int evaluate(int length) {
		try {
			int time = (int) ((long) step * 65536 / length);
			step++;
			while (point + 1 < times.length && time >= times[point + 1]) {
				point++;
			}
			if (point + 1 >= times.length) {
				return values[point];
			}
			int span = times[point + 1] - times[point];
			return values[point] + (int) ((long) (values[point + 1] - values[point]) * (time - times[point]) / span);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Envelope.evaluate(" + length + ')');
		}
	}
}
