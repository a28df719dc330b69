/**
 * The map archive and labels.
 */
final class Resources {
	// Call counters zeroed by NpcType.resetSession.
	static int counter88;
	static int counter165;
	static int counter187;
	static int counter335;
	static int counter396;
	static int counter433;
	static int counter480;
	static int counter571;
	static int counter580;
	static int counter597;
	static int counter652;
	static int counter666;
	static int counter769;
	static int counter774;
	static int counter832;
	// Labels copied by NpcType.initLabels.
	static Text text21;
	static Text text228;
	static Text text367;
	static Text text431;
	static ArchiveStore mapArchive;
}
