/**
 * Static holder of one shared int array, links, which is null until assigned.
 */
final class LinkTable {
	static int[] links;
}
