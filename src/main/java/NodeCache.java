final class NodeCache {
	static AbstractSound node;
}
