final class Stats {
	static int action36Count;
	static int spareCounter;
	static int counter123;
	static int counter214;
	static int counter285;
	static Hash text48;
	static Hash text64;
	static Hash text93;
	static Hash text224;
	static Hash text245;
	static Hash text329;
	static Hash text372;
}
