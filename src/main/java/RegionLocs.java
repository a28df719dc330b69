/**
 * Object data of the loaded map regions.
 */
final class RegionLocs {
	// Call counters zeroed by NpcType.resetSession.
	static int counter191;
	// Labels copied by NpcType.initLabels.
	static Text text119;
	static Text text272;
	static Text text274;
	static Text text361;
	// -50..49, set at random on each session reset.
	static int count;
	// Appearance buffers of the 2048 player slots.
	static PacketBuffer[] playerBuffers = new PacketBuffer[2048];
	// Object file of each region; null until loaded.
	static byte[][] locData;
}
