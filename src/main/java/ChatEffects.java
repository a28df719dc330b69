final class ChatEffects {
	static int historyCursor;
	static Hash colorSixPrefix;
	static Hash localColorSixPrefix;
}
