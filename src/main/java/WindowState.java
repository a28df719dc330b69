/**
 * The state of the shell's window as the game sees it: whether it runs, and the mouse state of
 * the tick.
 */
final class WindowState {
	/** False while the applet is stopped or the window is closing. */
	static volatile boolean active;

	static final boolean isActive(byte dummy) {
		return active;
	}

	/**
	 * Hands the mouse state that MouseHook gathered to this tick: the pointer, the held button and
	 * the press since the last tick (button 0 when there was none). The files read each value under
	 * several names; all of them are set here.
	 */
	static final void update(byte dummy) {
		try {
			MouseHook mouse = MouseHook.instance;
			synchronized (mouse) {
				int x = mouse.x;
				int y = mouse.y;
				MouseState.mouseX = x;
				SceneObjectLoader.mouseX = x;
				Session.mouseX = x;
				MousePosition.x = x;
				MouseTracker.copyCount = y;
				SceneCamera.mouseY = y;
				InputState.mouseY = y;
				ClientUtil.copyCount = y;
				MouseButtons.heldButton = mouse.heldButton;
				MouseButtons.pressed = mouse.heldButton;
				Mouse.clickButton = mouse.clickButton;
				MouseInput.clickButton = mouse.clickButton;
				MouseInput.clickType = mouse.clickButton;
				ClickInfo.clickX = mouse.clickX;
				SceneObjectLoader.clickX = mouse.clickX;
				SceneObjectLoader.dispatchCount = mouse.clickX;
				Mouse.clickX = mouse.clickX;
				MouseClick.lastX = mouse.clickX;
				SceneCamera.clickY = mouse.clickY;
				SceneCamera.sequence = mouse.clickY;
				FrameState.sequence = mouse.clickY;
				GameFrame.sequence = mouse.clickY;
				Clock.currentTime = mouse.clickTime;
				mouse.clickButton = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WindowState.update(" + dummy + ')');
		}
	}
}
