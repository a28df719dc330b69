/**
 * Holds the current Js5Request; unload drops that reference by setting it to null.
 */
final class Js5Response {
	static Js5Request current;

	static void unload(int check) {
		current = null;
	}
}
