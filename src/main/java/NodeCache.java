/**
 * Static holder for a single shared node reference.
 */
final class NodeCache {
	static Node node;
}
