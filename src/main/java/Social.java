final class Social {
	static Sprite[] overheadIcons;

	static boolean isFriend(int check, Hash name) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
