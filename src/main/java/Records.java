/**
 * Counter of menu action 20.
 */
final class Records {
	static int action20Count;
}
