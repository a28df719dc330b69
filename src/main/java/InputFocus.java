/**
 * Holds an id that defaults to -1 and the interned text "::gc".
 */
final class InputFocus {
	static int focusedId = -1;
	static Text gcCommand = ItemType.createText((byte) -66, "::gc");
}
