/**
 * Static holders for the client's archive stores, the output sample rate and the loc group-name
 * prefix, plus counters and texts.
 */
final class Archives {
	/**
	 * The rate AmbientSounds resamples its effects to; a fiftieth of it goes to each stream
	 * update.
	 */
	static int sampleRate;  
	static ArchiveStore data;
	static ArchiveStore objectArchive;
	static ArchiveStore archiveRef;
	static ArchiveStore models;
	// Prefix of the loc group names: "locs" + x + "_" + y.
	static Text locPrefix = ItemType.createText((byte) -66, "locs");
	static int counter64;
	static int counter72;
	static int counter154;
	static int counter160;
	static int counter171;
	static int counter173;
	static int counter225;
	static int counter232;
	static int counter358;
	static int counter555;
	static int counter783;
	static int counter821;
	static int counter849;
	static int counter871;
	static Text text45;
	static Text text294;
	static Text text373;
}
