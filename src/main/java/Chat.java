final class Chat {
	static int counter105;
	static int counter119;
	static int counter283;
	static int counter444;
	static int counter499;
	static int counter558;
	static int counter676;
	static Hash text38;
	static Hash text152;
	static Hash text307;
	static Hash text412;
}
