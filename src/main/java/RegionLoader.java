/**
 * Starts loading a map region from the values of the region packet.
 */
final class RegionLoader {
	static final void loadRegion(int centerX, byte check, int trailer, int centerY, int header, int headerByte) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
