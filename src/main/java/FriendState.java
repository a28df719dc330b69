final class FriendState {

	/** The number of friends on the friend list. */
	static int count;
}
