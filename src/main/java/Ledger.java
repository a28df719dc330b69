/**
 * Static holder of one shared int counter, action47Count, which starts at zero.
 */
final class Ledger {
	static int action47Count;
}
