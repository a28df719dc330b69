final class NameBuffers {
	static Hash[] names;
	static long[] ids;
}
