final class MinimapState {
	static int idlePackets;
	// Minimap turn against the camera, -60..59 at each session reset, drifting within +-60.
	static int angleOffset;
}
