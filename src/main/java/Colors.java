/**
 * Holds uninitialised static ints and texts: ints start at zero, texts null.
 */
final class Colors {

	static int counter87;
	static int counter143;
	static int counter505;
	static int counter633;
	static Text text25;
	static Text text53;
	static Text text144;
	static Text text179;
	static Text text198;
	static Text text242;
}
