/**
 * The chat box of the game frame, at (17, 357) and 479 x 96: the last messages above a line, the
 * typed text or an open name dialog below it, and the options of the message lines.
 */
final class ChatInput {
	static Text colorFivePrefix = ItemType.createText((byte) -66, "white:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorFivePrefix = colorFivePrefix;
	static Text addIgnoreText = ItemType.createText((byte) -66, "Add ignore");
	static Text acceptDuelText = ItemType.createText((byte) -66, "Accept duel");
	static Text acceptChallengeText = ItemType.createText((byte) -66, "Accept challenge");

	/**
	 * Handles the keys typed into the chat input line: up and down (98, 99) step through the
	 * lines sent before, the newest first.
	 */
	static final void processInput(int check) {
		try {
			int key = HuffmanCodec.keyCode;
			if (key != 98 && key != 99)
				return;
			int cursor = ChatEffects.historyCursor;
			if (key == 98) {
				int older = (cursor == -1 ? GameShell.historyIndex : cursor) + 19;
				older %= 20;
				if (older == GameShell.historyIndex || VoiceList.nameArray[older] == null)
					return;
				cursor = older;
			} else {
				if (cursor == -1)
					return;
				cursor = (cursor + 1) % 20;
				if (cursor == GameShell.historyIndex)
					cursor = -1;
			}
			ChatEffects.historyCursor = cursor;
			TextInputs.chatInput = cursor == -1 ? Npc.emptyText : VoiceList.nameArray[cursor];
			ChatPanel.redrawNeeded = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ChatInput.processInput(" + check + ')');
		}
	}

	/**
	 * Whether the message line is shown in the chat box with the privacy settings in force.
	 */
	private static boolean shown(int line) {
		int type = Patch.entryTypes[line];
		Text name = Renderable.entryNames[line];
		if (type == 1 || type == 2)
			return PublicChat.setting == 0 || PublicChat.setting == 1 && FrameSet.matchesAny(108, name);
		if (type == 3 || type == 5 || type == 6 || type == 7)
			return SceneLoader.lastTick == 0
					&& (type == 7 || Display.privateChatSetting == 0 || Display.privateChatSetting == 1 && FrameSet.matchesAny(108, name));
		return true;
	}

	/**
	 * The name of the line without its crown tag.
	 */
	private static Text plainName(Text name) {
		if (name != null && (name.startsWith(0, NodeRing.cr1Tag) || name.startsWith(0, EnumType.cr2Tag)))
			return name.substringFrom(5, 0);
		return name;
	}

	/**
	 * A click in the chat box at x, y relative to its corner: the options of the message line under
	 * it (add friend or ignore for the sender of a chat line, message for a private one, and
	 * accept for a duel request or a challenge, which walks to that player: actions 26 and 33).
	 */
	static final void click(int x, int y, int check) {
		try {
			int row = 0;
			for (int line = 0; line < 100 && row < 5; line++) {
				if (NodeQueue.entryTexts[line] == null || !shown(line))
					continue;
				int baseline = 70 - row * 14;
				row++;
				if (y <= baseline - 14 || y > baseline)
					continue;
				int type = Patch.entryTypes[line];
				Text name = plainName(Renderable.entryNames[line]);
				if (name == null || name.length((byte) -92) == 0 || type == 0 || type == 5)
					return;
				Text target = Flags.concat(-84, new Text[] { client.colTagText, name });
				if (type == 3 || type == 7 || type == 6)
					SceneLoader.addEntry(target, false, 29, SecondaryText.messageOption, 0, 0, 0);
				SceneLoader.addEntry(target, false, 53, addIgnoreText, 0, 0, 0);
				SceneLoader.addEntry(target, false, 49, FloorUnderlay.defaultLabel, 0, 0, 0);
				if (type == 4)
					SceneLoader.addEntry(target, false, 26, acceptDuelText, 0, 0, 0);
				if (type == 8)
					SceneLoader.addEntry(target, false, 33, acceptChallengeText, 0, 0, 0);
				return;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ChatInput.click(" + x + ',' + y + ',' + check + ')');
		}
	}

	/**
	 * Draws the chat box when no chat interface covers it: the open dialog's title and text, or the
	 * five newest lines shown, a rule, then the player's name and the typed line. The cursor blinks
	 * as the login box's does.
	 */
	static final void draw(int check) {
		try {
			if (HuffmanCodec.chatInterface != -1 || LoadScreen.selectionState != -1)
				return;
			Font font = FontCache.chatFont;
			if (font == null)
				return;
			int left = 17;
			int top = 357;
			RasterCanvas.fillRect(left, top, 479, 96, 0xd0c0a0);
			// The texts stay inside the box, however wide a line is.
			int[] clip = new int[4];
			RasterCanvas.getClip(clip);
			RasterCanvas.setClip(left, top, left + 479, top + 96);
			Text cursor = Clock.cycle % 40 < 20 ? LightVector.cursor : EnumType.emptyString;
			if (ChatBox.dialogOpen) {
				if (Npc.udText != null)
					font.drawCentered(Npc.udText, left + 239, top + 40, 0, -1);
				font.drawCentered(Flags.concat(-84, new Text[] { Font.escape(TextInputs.dialogInput), cursor }), left + 239, top + 60, 0x000080, -1);
				RasterCanvas.setClip(clip);
				return;
			}
			int row = 0;
			for (int line = 0; line < 100 && row < 5; line++) {
				Text text = NodeQueue.entryTexts[line];
				if (text == null || !shown(line))
					continue;
				int type = Patch.entryTypes[line];
				Text name = plainName(Renderable.entryNames[line]);
				int x = left + 4;
				int y = top + 70 - row * 14;
				row++;
				if (type == 0 || type == 5) {
					font.drawString(text, x, y, 0, -1);
				} else if (type == 1 || type == 2) {
					Text from = Flags.concat(-84, new Text[] { name, ChatStrings.separator });
					font.drawString(from, x, y, 0, -1);
					font.drawString(text, x + font.textWidth(from), y, 0x0000ff, -1);
				} else if (type == 4 || type == 8) {
					font.drawString(Flags.concat(-84, new Text[] { name, ChatStrings.connector, text }), x, y, 0x800080, -1);
				} else {
					Text from = Flags.concat(-84, new Text[] { type == 6 ? HuffmanCodec.toLabel : ChatStrings.prefix,
							ChatStrings.connector, name, ChatStrings.separator });
					font.drawString(from, x, y, 0, -1);
					font.drawString(text, x + font.textWidth(from), y, 0x800000, -1);
				}
			}
			RasterCanvas.drawHorizontalLine(left, top + 77, 479, 0);
			Text name = Text.localPlayer != null && Text.localPlayer.displayName != null ? Text.localPlayer.displayName
					: EnumType.headerText;
			Text prompt = Flags.concat(-84, new Text[] { name, ChatStrings.separator });
			font.drawString(prompt, left + 4, top + 90, 0, -1);
			font.drawString(Flags.concat(-84, new Text[] { Font.escape(TextInputs.chatInput), cursor }), left + 6 + font.textWidth(prompt),
					top + 90, 0x0000ff, -1);
			RasterCanvas.setClip(clip);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ChatInput.draw(" + check + ')');
		}
	}
}
