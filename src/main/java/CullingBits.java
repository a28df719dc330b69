final class CullingBits {

	/**
	 * Returns flags with the bits of mask set.
	 */
	static final int update(int flags, int mask) {
		return flags | mask;
	}
}
