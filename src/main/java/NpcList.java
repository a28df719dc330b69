/**
 * Holds the 32768 NPC slots that resetSession empties, per-region terrain file ids that loadRegion
 * fetches (-1 skips a region), call counters, and label texts that initLabels reads or sets.
 */
final class NpcList {
	static int counter97;
	static int counter405;
	static int counter434;
	static int counter458;
	static int counter692;
	static int counter714;
	static int counter732;
	static Npc[] npcs = new Npc[32768];
	static Text text1;
	static Text text5;
	static Text text7;
	static Text text37;
	static Text text107;
	static Text text122;
	static Text text219;
	static Text text288;
	static Text text365;
	static Text text405;
	static Text text407;
	static Text text408;
	static int[] terrainFileIds;
}
