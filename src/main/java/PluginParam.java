/**
 * Holds the plug-in parameter of the applet page.
 */
final class PluginParam {
	static int plugin;
}
