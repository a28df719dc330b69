final class Skills {
	static int counter79;
	static int counter234;
	static int counter323;
	static int counter368;
	static int counter634;
	static int counter647;
	static int counter812;
	static Hash text145;
	static Hash text248;
	static Hash text354;
}
