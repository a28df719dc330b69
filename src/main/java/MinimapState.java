final class MinimapState {
	static int idlePackets;
	static int angleOffset;
}
