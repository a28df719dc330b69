final class ModelResolver {
	static final MenuEntry resolve(int check, int id, MenuEntry[] frameSet, int frame, int offsetX, int offsetZ, int offsetY,
			MenuEntry parent, boolean flag, int flags, int packedId, int color) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
