/**
 * An interactive object on a tile; the statics hold the selected script components, base skill
 * levels and a loader of fonts.
 */
final class ResultBuilder {
	static Result cachedResult;
	// The component a script acts on.
	static MenuEntry primaryComponent;
	// Base level of each of the 25 skills.
	static int[] baseLevels = new int[25];
	static Hash primaryPrefix;
	Panel shapes;
	int packedData;

	/**
	 * Builds the font of one file of an archive.
	 */
	static final Result build(byte check, ArchiveStore archive, int file, int group) {
		throw new UnsupportedOperationException("pending: title");
	}
}
