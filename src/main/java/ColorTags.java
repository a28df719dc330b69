final class ColorTags {

	static int tileSequence;
	static Hash colTag = NodeRing.colTag;
}
