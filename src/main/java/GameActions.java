/**
 * Two shared static int fields, selectedId and followCount, each starting at zero.
 */
final class GameActions {

	static int selectedId;
	static int followCount;
}
