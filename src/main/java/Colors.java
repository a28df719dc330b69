final class Colors {

	static int counter87;
	static int counter143;
	static int counter505;
	static int counter633;
	static Hash text25;
	static Hash text53;
	static Hash text144;
	static Hash text179;
	static Hash text198;
	static Hash text242;
}
