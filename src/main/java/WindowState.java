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
	 * the press since the last tick (button 0 when there was none). MouseInput.clickType is the copy
	 * of the press that the menu and the game view use up.
	 */
	static final void update(byte dummy) {
		try {
			MouseHook mouse = MouseHook.instance;
			synchronized (mouse) {
				int x = mouse.x;
				int y = mouse.y;
				SceneObjectLoader.mouseX = x;
				EnumType.mouseY = y;
				MouseButtons.heldButton = mouse.heldButton;
				Mouse.clickButton = mouse.clickButton;
				MouseInput.clickType = mouse.clickButton;
				SceneObjectLoader.clickX = mouse.clickX;
				EnumType.clickY = mouse.clickY;
				Clock.currentTime = mouse.clickTime;
				mouse.clickButton = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "WindowState.update(" + dummy + ')');
		}
	}
}
