final class Js5Response {
	static SpawnNode current;

	static void unload(int check) {
		current = null;
	}
}
