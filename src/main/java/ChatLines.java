final class ChatLines {
	static Hash[] lines = new Hash[5];
	static int counter113;
	static int counter242;
	static int counter628;
	static Hash text132;
	static Hash text176;
	static Hash text209;
	static Hash text332;
}
