final class FlagWriter {

	/**
	 * Stores value into the bits of a setting that the varbit id names, the inverse of
	 * FrameAnimation.getVarbit.
	 */
	static final void write(byte check, int id, int value) {
		try {
			VarbitType varbit = MidiPlayer.loadVarbit(id, false);
			int low = varbit.lowBit;
			int mask = Text.bitMasks[varbit.highBit - low] << low;
			ConfigState.values[varbit.configIndex] = ConfigState.values[varbit.configIndex] & ~mask | value << low & mask;
			Renderer.varTransmit = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FlagWriter.write(" + check + ',' + id + ',' + value + ')');
		}
	}
}
