/**
 * Two static counts, of items and of components, both starting at zero.
 */
final class MenuStats {
	static int itemCount;
	static int componentCount;
}
