/**
 * Rank of each friend.
 */
final class RankTable {
	static int[] friendRanks = new int[200];
}
