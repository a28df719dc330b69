/**
 * Colour tag before the selected component's name in the use title, as in its menu entry.
 */
final class Prefixes {
	static Text usePrefix = SpellText.prefix;
}
