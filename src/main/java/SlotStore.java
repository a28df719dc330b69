final class SlotStore {
	final void open(boolean stereo, java.awt.Component component, int sampleRate, int check) throws Exception {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void write(int slot, int check, int value) throws Exception {
		throw new UnsupportedOperationException("pending: audio");
	}

	final int read(int slot, byte check) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void flush(int slot, int length) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void enable(boolean check, int slot) {
		throw new UnsupportedOperationException("pending: audio");
	}

	final void disable(byte check, int slot) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
