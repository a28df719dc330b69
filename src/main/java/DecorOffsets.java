final class DecorOffsets {

	/** The y offset of a diagonal wall decoration by rotation, paired with ObjectType.decorOffsetX. */
	static int[] offsetY = new int[4];
}
