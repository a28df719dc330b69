/**
 * Outbound helpers of the game tick.
 */
final class PacketUtil {
	/**
	 * Writes the queued input events into the outgoing buffer.
	 */
	static final void writePending(PacketBuffer out, byte check, int opcode) {
		try {
			// The keys typed since the last tick (SceneLoader.labelIndex up to DataUtil.queueEnd
			// of the ring of 128): a length byte, then the action code and the character of each.
			int count = DataUtil.queueEnd - SceneLoader.labelIndex & 0x7f;
			if (count == 0)
				return;
			((PacketReader) out).writeOpcode(0, opcode);
			out.writeByteChecked((byte) 10, count * 2);
			for (int index = SceneLoader.labelIndex; index != DataUtil.queueEnd; index = index + 1 & 0x7f) {
				out.writeByteChecked((byte) 10, NodeRing.tileFlags[index]);
				out.writeByteChecked((byte) 10, EventBuffer.characters[index]);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketUtil.writePending(" + (out != null ? "{...}" : "null") + ',' + check + ',' + opcode + ')');
		}
	}

	/**
	 * Handles the mouse and key input of the game view for this tick.
	 */
	static final void processInput(byte check) {
		try {
			if (Mouse.clickButton == 0)
				return;
			// A click while the menu is open picks the entry under it, or just closes the menu.
			if (ResourceLoader.activeState != 0) {
				int entry = MenuBox.entryAt(SceneObjectLoader.clickX, EnumType.clickY);
				ResourceLoader.activeState = 0;
				if (entry != -1)
					FrameSet.processCommand(0, entry);
				Mouse.clickButton = 0;
				MouseInput.clickType = 0;
				return;
			}
			if (MenuState.entryCount <= 0)
				return;
			// A left press on an item of an inventory starts a drag of it; GameTicker takes the
			// release: a drop on another slot moves the item, else the top entry runs as a click.
			int slot = NpcType.frameTick;
			if (Mouse.clickButton == 1 && InterfaceState.hoveredInterfaceId != -1 && slot != -1
					&& InputState.getInterface(InterfaceState.hoveredInterfaceId, -66).itemIds[slot] > 0) {
				ClickState.dragState = SceneObjectLoader.clickX > 553 ? 3 : EnumType.clickY > 357 ? 2 : 1;
				DragInfo.dragFromSlot = slot;
				FrameSet.lastIndex = InterfaceState.hoveredInterfaceId;
				Text.dragOriginX = SceneObjectLoader.clickX;
				Npc.menuRefreshCount = EnumType.clickY;
				DragState.dragTicks = 0;
				SceneRenderer.sceneReady = false;
				MouseInput.clickType = 0;
				return;
			}
			// A left click runs the top entry, unless only low-priority entries are on top of a
			// longer menu; a right click opens the menu.
			int top = MenuState.entryCount - 1;
			if (Mouse.clickButton == 1 && !(MenuState.entryCount > 2 && MenuHelper.hasOption(top, 0)))
				FrameSet.processCommand(0, top);
			else
				MenuBox.openMenu((byte) -84);
			// The click is used up: the game view does not take it as a walk of its own.
			MouseInput.clickType = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "PacketUtil.processInput(" + check + ')');
		}
	}
}
