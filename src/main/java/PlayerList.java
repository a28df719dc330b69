/**
 * The players in view.
 */
final class PlayerList {
	// Call counters zeroed by NpcType.resetSession.
	static int counter5;
	static int counter31;
	static int counter42;
	static int counter82;
	static int counter148;
	static int counter197;
	static int counter476;
	static int counter768;
	// Labels copied by NpcType.initLabels.
	static Text text231;
	static Text text296;
	static int action43Count;
	// Number of players in view.
	static int count;
	// Yaw of the camera, 0..2047.
	static int cameraYaw;

	/**
	 * Sends what the map loader has queued while the region loads.
	 */
	static final void flush(int check) {
		try {
			if (Session.connection != null && Net.out.position > 0) {
				Session.connection.write(5000, 0, Net.out.buffer, Net.out.position);
				PacketStats.ticksSinceSend = 0;
				Net.out.position = 0;
			}
		} catch (java.io.IOException e) {
			LoginHandler.connectionLost();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PlayerList.flush(" + check + ')');
		}
	}
}
