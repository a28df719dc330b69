/**
 * Shared static state: a label, a widget id that starts at -1, a node list and the " x " amount
 * text.
 */
final class ScriptEngine {
	static Text actionLabel;
	static int activeWidget = -1;
	static int selectedParam;
	static NodeList cache = new NodeList();
	static Text amountSeparator = ItemType.createText((byte) -66, " x ");
}
