/**
 * Seven static counters, three label texts and models, an LruCache built with the size 50.
 */
final class ModelCache {
	static int counter120;
	static int counter245;
	static int counter252;
	static int counter369;
	static int counter446;
	static int counter761;
	static int counter875;
	static Text text9;
	static Text text34;
	static Text text75;
	static LruCache models = new LruCache(50);
}
