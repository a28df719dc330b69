/**
 * Shared static state with no behaviour of its own: lastKey starts at -1 before any key is stored,
 * and sits beside sixteen int counters and five Text labels that other classes zero and fill.
 */
final class Keys {
	static int lastKey = -1;
	// Call counters zeroed by NpcType.resetSession.
	static int counter35;
	static int counter110;
	static int counter122;
	static int counter183;
	static int counter222;
	static int counter457;
	static int counter462;
	static int counter468;
	static int counter472;
	static int counter546;
	static int counter615;
	static int counter668;
	static int counter691;
	static int counter817;
	static int counter918;
	static int counter930;
	// Labels copied by NpcType.initLabels.
	static Text text77;
	static Text text94;
	static Text text115;
	static Text text135;
	static Text text341;
}
