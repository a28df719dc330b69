final class Sounds {
	static int counter206;
	static int counter411;
	static int counter576;
	static int counter632;
	static int counter741;
	static int counter788;
	static Hash text86;
	static Hash text106;
	static Hash text147;
	static Hash text279;
}
