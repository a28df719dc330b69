/**
 * Holds playerIndex, a shared static int that is -1 until assigned.
 */
final class HintTarget {
	static int playerIndex = -1;
}
