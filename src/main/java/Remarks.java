/**
 * Footer text.
 */
final class Remarks {
	static Hash footer26;
}
