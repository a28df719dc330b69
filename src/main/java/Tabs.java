final class Tabs {
	static int tabInterface = -1;
	static int counter33;
	static int counter278;
	static int counter823;
	static Hash text13;
	static Hash text138;
	static Hash text164;
	static Hash text278;
	static Hash text343;
	static Hash text345;
	static Hash text376;
}
