final class ListNode {
	static boolean reducedMode;
	static Sprite leftImage;
	static boolean urlFlag;
	static boolean O;
	static boolean planesEnabled;

	static Sprite[] loadSprites(int group, int check, int file, ArchiveStore archive) {
		throw new UnsupportedOperationException("pending: title");
	}

	static Hash getActionLabel(byte check, MenuEntry component) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
