final class ChatEffects {
	static int historyCursor;
	static Hash colorSixPrefix = ModelData.createText((byte) -66, "flash1:");
	static Hash localColorSixPrefix;
}
