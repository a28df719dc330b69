final class SpawnNode extends Packet {
	int extraBytes;
	ResourceGroup owner;
	int expectedCrc;

	static void register(ResourceGroup group, int groupId, int check) {
		throw new UnsupportedOperationException("pending: cache");
	}

	static void shutdown(byte check) {
		throw new UnsupportedOperationException("pending: cache");
	}

	static void tick(byte check) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
