/**
 * Static holder of one shared NodeRing, entries, which is null until assigned.
 */
final class KeyCache {
	static NodeRing entries;
}
