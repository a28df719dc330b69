final class FriendList {

	static int mode;
}
