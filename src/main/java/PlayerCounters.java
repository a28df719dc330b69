/**
 * Counter of player name options.
 */
final class PlayerCounters {
	static int nameOptionCount;
}
