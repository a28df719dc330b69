import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

/**
 * The keyboard and focus listener of the canvas. Under the lock EventQueue.lock it fills
 * two rings of 128 entries that the game tick drains: the key ring KeyEvents.queue (a press as the
 * client's key code of KeyMap, a release as ~code; write index KeyInput.writeIndex, -1 clears every
 * key) and the typed ring (key code in NodeRing.tileFlags, character in EventBuffer.characters; write
 * index IsaacRandom.keyWriteIndex), read by Js5Archive.pollKey.
 */
final class KeyboardHook implements KeyListener, FocusListener {
	static KeyboardHook instance = new KeyboardHook();
	/** Game ticks since the last key event; Scheduler.tick counts them. */
	static volatile int idleTicks;

	static void attach(int check, java.awt.Component component) {
		try {
			component.addKeyListener(instance);
			component.addFocusListener(instance);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "KeyboardHook.attach(" + check + ',' + (component != null ? "{...}" : "null") + ')');
		}
	}

	static void detach(Component component) {
		component.removeKeyListener(instance);
		component.removeFocusListener(instance);
	}

	public final void keyPressed(KeyEvent event) {
		int key = clientKey(event.getKeyCode());
		synchronized (EventQueue.lock) {
			idleTicks = 0;
			if (key >= 0)
				queueKey(key);
			int character = event.getKeyChar();
			// Only characters of one byte go into the text; a key without one still gives its code.
			if (character <= 0 || character >= 256 || Character.isISOControl(character))
				character = 0;
			if (key >= 0 || character != 0) {
				int next = 127 & IsaacRandom.keyWriteIndex + 1;
				// A full ring drops the new entry.
				if (next != SceneLoader.labelIndex) {
					NodeRing.tileFlags[IsaacRandom.keyWriteIndex] = key;
					EventBuffer.characters[IsaacRandom.keyWriteIndex] = character;
					IsaacRandom.keyWriteIndex = next;
				}
			}
		}
		// Tab would move the focus away from the canvas.
		if (event.getKeyCode() == KeyEvent.VK_TAB)
			event.consume();
	}

	public final void keyReleased(KeyEvent event) {
		int key = clientKey(event.getKeyCode());
		synchronized (EventQueue.lock) {
			idleTicks = 0;
			if (key >= 0)
				queueKey(~key);
		}
	}

	public final void keyTyped(KeyEvent event) {
	}

	public final void focusGained(FocusEvent event) {
		InputState.hasFocus = true;
		Renderer.redrawAll = true;
	}

	public final void focusLost(FocusEvent event) {
		InputState.hasFocus = false;
		// Keys released while the canvas had no focus would stay down: all are cleared.
		synchronized (EventQueue.lock) {
			KeyInput.writeIndex = -1;
		}
	}

	private static int clientKey(int javaKey) {
		return javaKey >= 0 && javaKey < KeyMap.keyCodes.length ? KeyMap.keyCodes[javaKey] : -1;
	}

	// Caller holds the lock. An overflowing ring clears every key instead of losing a release.
	private static void queueKey(int entry) {
		if (KeyInput.writeIndex < 0)
			return;
		KeyEvents.queue[KeyInput.writeIndex] = entry;
		KeyInput.writeIndex = 127 & KeyInput.writeIndex + 1;
		if (KeyInput.writeIndex == KeyQueue.readIndex)
			KeyInput.writeIndex = -1;
	}
}
