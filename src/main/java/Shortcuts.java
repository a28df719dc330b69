final class Shortcuts {
	static int counter40;
	static int counter41;
	static int counter53;
	static int counter302;
	static int counter373;
	static int counter561;
	static int counter587;
	static int counter653;
	static int counter695;
	static int counter719;
	static int counter736;
	static int counter840;
	static Hash text149;
	static Hash text204;
	static Hash text422;
}
