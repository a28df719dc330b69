final class CacheReset2 {
	static int action13Count;
}
