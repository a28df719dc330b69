/**
 * Holds headingMinus2, set to whatever LoadScreen.defaultText holds when this class initialises.
 */
final class Headers {
	static Text headingMinus2 = LoadScreen.defaultText;
}
