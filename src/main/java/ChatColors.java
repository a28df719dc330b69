final class ChatColors {
	static Hash colorFourPrefix;
	static Hash localColorFourPrefix;
	static int[] palette = new int[6];
}
