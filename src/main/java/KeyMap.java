final class KeyMap {
	static int[] keyCodes = new int[521];
	static Hash connectionDetail;

	static void unload(int check) {
		keyCodes = null;
		connectionDetail = null;
	}
}
