/**
 * Holds the outgoing packet writer and the session's random camera yaw offset.
 */
final class Net {
	static PacketReader out;
	static int cameraYawOffset;
}
