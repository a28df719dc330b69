/**
 * Holds the prefix text, taken from MapRegionLoader.greenColorTag when the class loads.
 */
final class SpellText {
	static Text prefix = MapRegionLoader.greenColorTag;
}
