/**
 * Holds optionPrefix, a Text built once at class load from a yellow colour tag.
 */
final class GlobalState {
	static Text optionPrefix = ItemType.createText((byte) -66, "<col=ffff00>");
}
