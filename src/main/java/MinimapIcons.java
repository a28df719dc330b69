/**
 * Holds one static count, which starts at zero.
 */
final class MinimapIcons {
	static int count;
}
