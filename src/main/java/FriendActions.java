final class FriendActions {

	static final void setRank(int rank, byte check, Hash name) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
