/**
 * The overhead texts of one frame, gathered before they are laid out so that they do not
 * overlap: position, size, colour, effect, remaining cycles and text of each.
 */
final class OverlayBuffer {
	// Most texts drawn in one frame. The tables are the eight that GameSessionState makes of this
	// size (its slot tables: seven of numbers and one of texts).
	static int capacity = GameSessionState.slotCapacity;
	static int[] halfWidth = GameSessionState.slotSizes;
	static int[] height = GameSessionState.slotCounts;
	static int[] x = GameSessionState.slotOffsets;
	static int[] y = GameSessionState.slotIds;
	static int[] color = GameSessionState.slotPriorities;
	static int[] effect = GameSessionState.slotStates;
	static int[] timer = GameSessionState.slotTimes;
	static Text[] text = GameSessionState.slotNames;
}
