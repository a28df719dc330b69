/**
 * Holds five static int counters and seven Text fields, all zero or null until assigned.
 */
final class Stats {
	static int action36Count;
	static int spareCounter;
	static int counter123;
	static int counter214;
	static int counter285;
	static Text text48;
	static Text text64;
	static Text text93;
	static Text text224;
	static Text text245;
	static Text text329;
	static Text text372;
}
