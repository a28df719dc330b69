final class Varbits {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter46;
	static int counter262;
	static int counter277;
	static int counter441;
	static int counter517;
	static int counter601;
	static int counter609;
	static int counter627;
	static int counter726;
	static int counter863;
	static int counter887;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text180;
	static Text text429;
}
