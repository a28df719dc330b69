final class Sessions {
	static int counter130;
	static int counter170;
	static int counter201;
	static int counter218;
	static int counter256;
	static int counter331;
	static int counter428;
	static int counter437;
	static int counter733;
	static int counter781;
	static int counter915;
	static Hash text112;
	static Hash text125;
	static Hash text133;
	static Hash text168;
}
