final class Labels {
	static Hash actionText;
	static int requestCount;
	static Hash footer24;
}
