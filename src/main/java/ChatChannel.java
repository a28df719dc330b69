/**
 * Holds the chat channel's member list.
 */
final class ChatChannel {

	static Member[] members;

	/**
	 * One member of the chat channel: name, world and rank.
	 */
	static final class Member {

		Text name;
		int world;
		int rank;
	}
}
