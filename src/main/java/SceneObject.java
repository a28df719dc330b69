/**
 * An interactive object on a tile; the statics hold the selected script components, base skill
 * levels and a loader of fonts.
 */
final class SceneObject {
	static Font cachedResult;
	// The component a script acts on.
	static InterfaceComponent primaryComponent;
	// Base level of each of the 25 skills.
	static int[] baseLevels = new int[25];
	Renderable shapes;
	int packedData;

	/**
	 * Builds the font of one file of an archive.
	 */
	static final Font build(byte check, ArchiveStore archive, int file, int group) {
		try {
			byte[] data = archive.getFile((byte) -58, file, group);
			if (data == null)
				return null;
			return new Font(data);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneObject.build(" + check + ',' + (archive != null ? "{...}" : "null") + ',' + file + ',' + group + ')');
		}
	}
}
