final class EntityIndex {

	/** The indices of the NPCs in the NPC table. */
	static int[] indices = new int[32768];
}
