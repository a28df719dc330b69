/**
 * Adds a player to the ignore list, by name key (Text.toEncoded): from the chat dialog's add
 * ignore entry and from the Add ignore menu option.
 */
final class ContactActions {
	static Text ignoreFullText = ItemType.createText((byte) -66, "Your ignore list is full.");
	static Text alreadyIgnoredText = ItemType.createText((byte) -66, " is already on your ignore list.");
	static Text friendText = ItemType.createText((byte) -66, "That player is on your friend list.");

	/**
	 * Each refusal shows one game message and returns without changing the list; the checks run in
	 * this order: a zero key, a full list, an already ignored name, a friend.
	 */
	static final void submitText(long name, int check) {
		try {
			if (name == 0L) {
				Input.addMessage((byte) 0, Npc.emptyText, NameHandler.invalidNameText, 0);
				return;
			}
			// The list's capacity is the length of PatchLoader.ignoredKeys, and
			// ItemType.ignoreCount is the used part.
			if (ItemType.ignoreCount >= PatchLoader.ignoredKeys.length) {
				Input.addMessage((byte) 0, Npc.emptyText, ignoreFullText, 0);
				return;
			}
			// The name is decoded back to text only for the already-ignored message.
			Text text = BitMath.decodeName(name, 126).getName(127);
			for (int index = 0; index < ItemType.ignoreCount; index++) {
				if (PatchLoader.ignoredKeys[index] == name) {
					Input.addMessage((byte) 0, Npc.emptyText, Flags.concat(-84, new Text[] { text, alreadyIgnoredText }), 0);
					return;
				}
			}
			for (int index = 0; index < ClientState.friendCount; index++) {
				if (Dispatcher.friendHashes[index] == name) {
					Input.addMessage((byte) 0, Npc.emptyText, friendText, 0);
					return;
				}
			}
			// Only after every check passes is the key appended, the sidebar redrawn and the
			// server told with opcode 4 and the key.
			PatchLoader.ignoredKeys[ItemType.ignoreCount++] = name;
			TabState.redrawSidebar = true;
			Net.out.writeOpcode(0, 4);
			Net.out.writeLongChecked(true, name);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ContactActions.submitText(" + name + ',' + check + ')');
		}
	}
}
