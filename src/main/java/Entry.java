/**
 * An image of width by height palette indices in flags, drawn offset by baseX and baseY. The
 * static members list is the chat channel's member list.
 */
final class Entry {

	static Member[] members;
	int width;
	int height;
	int baseX;
	int baseY;
	byte[] flags;

	final void draw(int x, int y) {
		throw new UnsupportedOperationException("pending: title");
	}

	/**
	 * One member of the chat channel: name, world and rank.
	 */
	static final class Member {

		Hash name;
		int world;
		int rank;
	}
}
