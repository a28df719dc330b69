/**
 * A player in the scene: name, look, the icons over the head and, while the player stands inside
 * an object, the object's model and footprint.
 */
final class Player extends Mob {
	/** The plane the player stands on. */
	int level;
	// Call counters zeroed by LocationEntity.resetSession.
	static int counter134;
	static int counter163;
	static int counter202;
	static int counter299;
	static int counter509;
	static int counter704;
	// Labels copied by LocationEntity.initLabels.
	static Hash text3;
	static Hash text47;
	static int updateCount;
	// Ground items per plane and tile.
	static NodeList[][][] groundItems = new NodeList[4][104][104];
	// Tile x the camera looks at.
	static int lookX;
	// Index of the NPC the hint arrow points at.
	static int hintNpcIndex;
	Hash displayName;
	Appearance appearance;
	// Head icons (-1 for none): the skull and the prayer icon.
	int emptyTextA = -1;
	int cachedMenuText = -1;
	// The model of an object the player is merged with, and where it stands.
	ProjectedModel model;
	int offsetX;
	int offsetY;
	int worldX;
	int worldY;
	int worldZ;
	int minY;
	int maxY;
	int minZ;
	int maxX;

	/**
	 * A player is drawn only once its look is known.
	 */
	final boolean isVisible(byte check) {
		try {
			return appearance != null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Player.isVisible(" + check + ')');
		}
	}

	/**
	 * Reads the player's look, name and animations from an appearance block.
	 */
	final void readAppearance(int check, PacketBuffer buffer) {
		throw new UnsupportedOperationException("pending: network");
	}
}
