final class MobTable {
	// The NPC table that the NPC packets fill (the menu actions read it under this name).
	static Npc[] npcs = NpcList.npcs;
	static int action14Count;
}
