final class Defaults {

	static int counter24;
	static int counter93;
	static int counter267;
	static int counter293;
	static int counter340;
	static int counter399;
	static int counter638;
	static int counter729;
	static int counter900;
	static Text text271;
	static Text text280;
	static Text text322;
	static Text text411;
	static Text emptyName = NpcType.nullSprite;

	/**
	 * Puts the camera's focus on the local player after a new region, with no turn under way, and
	 * restarts the tick schedule.
	 */
	static final void resetView(int check) {
		try {
			if (Text.localPlayer != null) {
				CameraTarget.focusX = Text.localPlayer.fineX;
				GameState.focusY = Text.localPlayer.fineY;
			}
			CameraInput.yawVelocity = 0;
			PitchInput.pitchVelocity = 0;
			// The load took long: the loop's ticks start again from now instead of catching up.
			GameTicker.clearBuffers(check);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Defaults.resetView(" + check + ')');
		}
	}
}
