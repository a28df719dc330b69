/**
 * Call and packet counters.
 */
final class PacketCounters {
	// Call counters zeroed by NpcType.resetSession.
	static int counter104;
	static int counter131;
	static int counter164;
	static int counter258;
	static int counter372;
	static int counter450;
	static int counter464;
	static int counter521;
	static int counter771;
	static int counter929;
	// Labels copied by NpcType.initLabels.
	static Text text12;
	static Text text205;
	static Text text320;
	static Text text417;
	static int dragPacketCount;
	static int cameraPackets;
}
