/**
 * Outbound helpers of the game tick.
 */
final class PacketUtil {
	/**
	 * Writes the queued input events into the outgoing buffer.
	 */
	static final void writePending(PacketBuffer out, byte check, int opcode) {
		throw new UnsupportedOperationException("pending: network");
	}

	/**
	 * Handles the mouse and key input of the game view for this tick.
	 */
	static final void processInput(byte check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
