/**
 * Holds one static Font reference, null until some code assigns it.
 */
final class FontSet {

	static Font regular;
}
