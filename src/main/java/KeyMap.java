import java.awt.event.KeyEvent;

/**
 * The client's own key codes by Java key code (-1: a key the client ignores). The codes follow
 * the rows of the keyboard: 16-28 the digit row (1-9, 0, minus, equals, back quote), 32-43 the
 * top letter row with its brackets, 48-59 the middle row with semicolon, quote and hash, 64-74 the
 * bottom row with comma, full stop, slash and backslash; then 80-86 tab, shift, control, space,
 * enter (84), backspace (85) and alt, 96-99 the arrows (left, right, up, down), 100-105 delete,
 * insert, home, end, page up, page down, and 1-13 F1-F12 and escape. client.initKeyTable sets the
 * punctuation keys whose Java codes differ between systems.
 */
final class KeyMap {
	static int[] keyCodes = new int[521];
	// The second line of the connection-lost panel (client.drawLoadingScreen, state 40).
	static Text connectionDetail = ItemType.createText((byte) -66, "Please wait while the client reconnects.");

	static {
		java.util.Arrays.fill(keyCodes, -1);
		String[] rows = { "1234567890", "QWERTYUIOP", "ASDFGHJKL", "ZXCVBNM" };
		for (int row = 0; row < rows.length; row++) {
			for (int i = 0; i < rows[row].length(); i++)
				keyCodes[rows[row].charAt(i)] = 16 + 16 * row + i;
		}
		keyCodes[KeyEvent.VK_MINUS] = 26;
		keyCodes[KeyEvent.VK_EQUALS] = 27;
		keyCodes[KeyEvent.VK_TAB] = 80;
		keyCodes[KeyEvent.VK_SHIFT] = 81;
		keyCodes[KeyEvent.VK_CONTROL] = 82;
		keyCodes[KeyEvent.VK_SPACE] = 83;
		keyCodes[KeyEvent.VK_ENTER] = 84;
		keyCodes[KeyEvent.VK_BACK_SPACE] = 85;
		keyCodes[KeyEvent.VK_ALT] = 86;
		keyCodes[KeyEvent.VK_LEFT] = 96;
		keyCodes[KeyEvent.VK_RIGHT] = 97;
		keyCodes[KeyEvent.VK_UP] = 98;
		keyCodes[KeyEvent.VK_DOWN] = 99;
		keyCodes[KeyEvent.VK_DELETE] = 100;
		keyCodes[KeyEvent.VK_INSERT] = 101;
		keyCodes[KeyEvent.VK_HOME] = 102;
		keyCodes[KeyEvent.VK_END] = 103;
		keyCodes[KeyEvent.VK_PAGE_UP] = 104;
		keyCodes[KeyEvent.VK_PAGE_DOWN] = 105;
		for (int i = 0; i < 12; i++)
			keyCodes[KeyEvent.VK_F1 + i] = 1 + i;
		keyCodes[KeyEvent.VK_ESCAPE] = 13;
	}

	static void unload(int check) {
		keyCodes = null;
		connectionDetail = null;
	}
}
