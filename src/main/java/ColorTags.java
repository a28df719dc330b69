/**
 * Holds a static int tileSequence and shares NodeRing.colTag's Text reference.
 */
final class ColorTags {

	static int tileSequence;
	static Text colTag = NodeRing.colTag;
}
