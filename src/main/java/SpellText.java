final class SpellText {
	static Hash prefix = MapRegionLoader.greenColorTag;
}
