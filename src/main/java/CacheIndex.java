/**
 * Holds the plug-in parameter of the applet page.
 */
final class CacheIndex {
	static int plugin;
}
