/**
 * Adds a player to the friend list, by name key (Text.toEncoded): from the chat dialog's add
 * friend entry and from the Add friend menu option.
 */
final class NameHandler {
	static Text invalidNameText = ItemType.createText((byte) -66, "Please enter a name of 1 to 12 letters or digits.");
	static Text friendsFullText = ItemType.createText((byte) -66, "Your friend list is full.");
	static Text alreadyFriendText = ItemType.createText((byte) -66, " is already on your friend list.");
	static Text ignoredText = ItemType.createText((byte) -66, "That player is on your ignore list.");

	static final void addFriend(int check, long nameHash) {
		try {
			// A key of 0 is an empty name, or one of more than 12 characters.
			if (nameHash == 0L) {
				Input.addMessage((byte) 0, Npc.emptyText, invalidNameText, 0);
				return;
			}
			Text name = BitMath.decodeName(nameHash, 126).getName(127);
			if (ClientState.friendCount >= Js5Archive.friendNames.length) {
				Input.addMessage((byte) 0, Npc.emptyText, friendsFullText, 0);
				return;
			}
			if (FrameSet.matchesAny(108, name)) {
				Input.addMessage((byte) 0, Npc.emptyText, Flags.concat(-84, new Text[] { name, alreadyFriendText }), 0);
				return;
			}
			for (int index = 0; index < ItemType.ignoreCount; index++) {
				if (PatchLoader.ignoredKeys[index] == nameHash) {
					Input.addMessage((byte) 0, Npc.emptyText, ignoredText, 0);
					return;
				}
			}
			int index = ClientState.friendCount++;
			Js5Archive.friendNames[index] = name;
			Dispatcher.friendHashes[index] = nameHash;
			CacheManager.friendWorlds[index] = 0;
			RankTable.friendRanks[index] = 0;
			TabState.redrawSidebar = true;
			// The server answers with the friend's world (PacketReader's friend packet).
			Net.out.writeOpcode(0, 3);
			Net.out.writeLongChecked(true, nameHash);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NameHandler.addFriend(" + check + ',' + nameHash + ')');
		}
	}
}
