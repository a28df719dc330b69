/**
 * Holds nineteen static int counters and two static Text fields shared class-wide, with no
 * methods; every counter starts at zero.
 */
final class Friends {

	static int counter39;
	static int counter95;
	static int counter99;
	static int counter265;
	static int counter339;
	static int counter439;
	static int counter440;
	static int counter471;
	static int counter474;
	static int counter500;
	static int counter504;
	static int counter530;
	static int counter724;
	static int counter794;
	static int counter804;
	static int counter814;
	static int counter841;
	static int counter910;
	static int counter923;
	/**
	 * Both Text fields stay null until some code assigns them.
	 */
	static Text text268;
	static Text text404;
}
