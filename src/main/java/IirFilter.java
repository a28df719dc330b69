/**
 * Computes the coefficients of a cascade of second-order stages for two channels. Each stage's
 * angle and radius, and the channel-0 gain, are mixed between a start and an end value by amount.
 * readConfig must run first to fill those values. computeFilter then expands the stages into one
 * polynomial and writes a copy with 16 fractional bits to coefficientBuffer. The result arrays and
 * gainScale are static, so every instance writes the same storage.
 */
final class IirFilter {
	int[] orders = new int[2];
	private int[] gainRange = new int[2];
	private int[][][] frequencies = new int[2][2][4];
	private int[][][] dbValues = new int[2][2][4];
	private static float[][] coefficients = new float[2][8];
	static int[][] coefficientBuffer = new int[2][8];
	static int gainScale;
	private static float gainLinear;

	/**
	 * Mixes the start value (amount 0) and the end value (amount 1), then scales by 1/8192, so a
	 * stored 8192 gives twice the result of a stored 0.
	 */
	private final float frequencyAt(int channel, int stage, float amount) {
		return pitchToFrequency(
				(frequencies[channel][0][stage] + amount * (frequencies[channel][1][stage] - frequencies[channel][0][stage]))
						* 0.00012207031F);
	}

	/**
	 * The mixed value is used as decibels in 1 - 10^(-dB/20). A stored 13107 is about 20 dB,
	 * giving 1 - 0.1 = 0.9, and a stored 0 gives radius 0.
	 */
	private final float dampingAt(int channel, int stage, float amount) {
		return 1.0F
				- (float) Math.pow(
						10.0,
						-((dbValues[channel][0][stage] + amount * (dbValues[channel][1][stage] - dbValues[channel][0][stage]))
								* 0.0015258789F) / 20.0F);
	}

	public static final void releaseCoefficients() {
		coefficients = null;
		coefficientBuffer = null;
	}

	final int computeFilter(int channel, float amount) {
		if (channel == 0) {
			// This runs before the order check, so gainScale is refreshed even when channel 0 has
			// no stages. A gain of 0 gives 1.0 and a gainScale of 65536.
			gainLinear = (float) Math.pow(0.1, (gainRange[0] + (gainRange[1] - gainRange[0]) * amount) * 0.0030517578F / 20.0F);
			gainScale = (int) (gainLinear * 65536.0F);
		}
		if (orders[channel] == 0) {
			return 0;
		}
		float damp = dampingAt(channel, 0, amount);
		coefficients[channel][0] = -2.0F * damp * (float) Math.cos(frequencyAt(channel, 0, amount));
		coefficients[channel][1] = damp * damp;
		// multiply in each further second-order stage
		for (int stage = 1; stage < orders[channel]; stage++) {
			float stageDamp = dampingAt(channel, stage, amount);
			float stageC1 = -2.0F * stageDamp * (float) Math.cos(frequencyAt(channel, stage, amount));
			float stageC2 = stageDamp * stageDamp;
			// Multiplying by the new stage (1 + stageC1·x + stageC2·x²) adds two terms. The new
			// top two are written first and the rest are updated from high index to low, so each
			// update still reads the old lower coefficients it depends on.
			coefficients[channel][stage * 2 + 1] = coefficients[channel][stage * 2 - 1] * stageC2;
			coefficients[channel][stage * 2] = coefficients[channel][stage * 2 - 1] * stageC1
					+ coefficients[channel][stage * 2 - 2] * stageC2;
			for (int k = stage * 2 - 1; k >= 2; k--) {
				coefficients[channel][k] += coefficients[channel][k - 1] * stageC1 + coefficients[channel][k - 2] * stageC2;
			}
			coefficients[channel][1] += coefficients[channel][0] * stageC1 + stageC2;
			coefficients[channel][0] += stageC1;
		}
		if (channel == 0) {
			for (int idx = 0; idx < orders[0] * 2; idx++) {
				coefficients[0][idx] *= gainLinear;
			}
		}
		for (int idx = 0; idx < orders[channel] * 2; idx++) {
			// Scaled by 65536, so -1.5 becomes -98304.
			coefficientBuffer[channel][idx] = (int) (coefficients[channel][idx] * 65536.0F);
		}
		return orders[channel] * 2;
	}

	final void readConfig(PacketBuffer buffer, Envelope envelope) {
		int header = buffer.readUByte((byte) 58);
		orders[0] = header >> 4;
		orders[1] = header & 0xF;
		if (header != 0) {
			gainRange[0] = buffer.readUShortLe((byte) 124);
			gainRange[1] = buffer.readUShortLe((byte) 116);
			int flags = buffer.readUByte((byte) 122);
			for (int channel = 0; channel < 2; channel++) {
				for (int stage = 0; stage < orders[channel]; stage++) {
					frequencies[channel][0][stage] = buffer.readUShortLe((byte) 113);
					dbValues[channel][0][stage] = buffer.readUShortLe((byte) 125);
				}
			}
			for (int channel = 0; channel < 2; channel++) {
				for (int stage = 0; stage < orders[channel]; stage++) {
					// Bit channel*4 + stage marks a stage that has its own end values; for
					// example, channel 1 stage 2 tests bit 6. Otherwise the end copies the start,
					// so the value stays fixed for every amount.
					if ((flags & 1 << channel * 4 << stage) != 0) {
						frequencies[channel][1][stage] = buffer.readUShortLe((byte) 120);
						dbValues[channel][1][stage] = buffer.readUShortLe((byte) 118);
					} else {
						frequencies[channel][1][stage] = frequencies[channel][0][stage];
						dbValues[channel][1][stage] = dbValues[channel][0][stage];
					}
				}
			}
			if (flags != 0 || gainRange[1] != gainRange[0]) {
				envelope.decode(buffer);
			}
		} else {
			gainRange[1] = 0;
			gainRange[0] = 0;
		}
	}

	private final static float pitchToFrequency(float pitch) {
		return 32.703197F * (float) Math.pow(2.0, pitch) * (float) Math.PI / 11025.0F;
	}
}
