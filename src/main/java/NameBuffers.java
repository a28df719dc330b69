/**
 * A names array of texts and an ids array of longs, both null until allocated.
 */
final class NameBuffers {
	static Text[] names;
	static long[] ids;
}
