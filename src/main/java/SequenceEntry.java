final class SequenceEntry {
	int id;

	final void decode(int check, PacketBuffer buffer) {
		throw new UnsupportedOperationException("pending: interfaces");
	}

	final void decodeAlt(PacketBuffer buffer, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
