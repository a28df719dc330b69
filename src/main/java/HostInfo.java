/**
 * Holds a shared host name string; unload sets it back to null.
 */
final class HostInfo {
	static String host;

	static void unload(int check) {
		host = null;
	}
}
