final class DynamicRegion {

	static int counter336;
	static int counter361;
	static int counter385;
	static int counter421;
	static int counter790;
	static int counter904;
	static Hash text50;
	static Hash text347;
}
