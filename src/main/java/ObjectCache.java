final class ObjectCache {
	static int crossX;
}
