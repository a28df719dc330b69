/**
 * Holds call counters that resetSession zeroes, the currentId it sets to -1, and three texts
 * initLabels copies into other label fields.
 */
final class NodeDeque {
	static int counter3;
	static int counter20;
	static int counter62;
	static int counter212;
	static int counter231;
	static int counter233;
	static int counter296;
	static int counter429;
	static int counter544;
	static int counter599;
	static int counter629;
	static int counter670;
	static int counter940;
	static int counter945;
	static int currentId;
	static Text text2;
	static Text text158;
	static Text text276;
}
