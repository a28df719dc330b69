/**
 * Holds heading text 12, the same object as SampleLoader.subscribeText.
 */
final class Titles {
	static Text heading12 = SampleLoader.subscribeText;
}
