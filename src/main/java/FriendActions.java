final class FriendActions {

	/**
	 * Sets the rank of the friend with the name (script opcode 3604) and tells the server; a name
	 * not on the friend list changes nothing.
	 */
	static final void setRank(int rank, byte check, Text name) {
		try {
			for (int index = 0; index < ClientState.friendCount; index++) {
				if (name.matches(Js5Archive.friendNames[index], 60)) {
					RankTable.friendRanks[index] = rank;
					TabState.redrawSidebar = true;
					Net.out.writeOpcode(0, 7);
					Net.out.writeByteChecked((byte) 10, name.length((byte) -92) + 2);
					Net.out.writeByteChecked((byte) 10, rank);
					Net.out.writeStringData(true, name);
					return;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "FriendActions.setRank(" + rank + ',' + check + ',' + (name != null ? "{...}" : "null") + ')');
		}
	}
}
