final class AmountInput {
	static int submitCount;
	/**
	 * Per-rotation factor of a wall decoration's displacement on the y axis; see
	 * ObjectType.decorOffsetX.
	 */
	static int[] decorOffsetY = new int[4];
}
