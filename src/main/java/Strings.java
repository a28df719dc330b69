final class Strings {
	// The bottom line of a refused login that gives only its code (FrameAnimation.loadResourceByType).
	static Hash body7 = ModelData.createText((byte) -66, "Please try again later.");
	static Hash body10 = GameInterface.emptyText;
	static Hash body11 = GameInterface.emptyText;
	static Hash body12 = GameInterface.emptyText;
	static Hash body13 = body7;
	static Hash body14 = body7;
	static Hash body16 = GameInterface.emptyText;
	static Hash body17 = body7;
	static Hash body18 = body7;
	static Hash body20 = GameInterface.emptyText;
	static Hash body22 = body7;
	static Hash body23 = GameInterface.emptyText;
	static Hash body24 = body7;
	static Hash body25 = GameInterface.emptyText;
	static Hash body26 = body7;
	static Hash body27 = body7;
	static Hash body3 = GameInterface.emptyText;
	static Hash body4 = GameInterface.emptyText;
	static Hash body5 = GameInterface.emptyText;
	static Hash body6 = GameInterface.emptyText;
	static Hash body8 = body7;
	static Hash body9 = GameInterface.emptyText;
	static Hash bodyMinus1 = GameInterface.emptyText;
	static Hash bodyMinus2 = GameInterface.emptyText;
	static Hash bodyMinus3 = GameInterface.emptyText;
	static Hash defaultBody = body7;
	static Hash defaultFooter = GameInterface.emptyText;
	static Hash footer27 = TextTable.footer7;
	static Hash footer3 = GameInterface.emptyText;
	static Hash footerMinus2 = GameInterface.emptyText;

	/**
	 * Puts the German texts that the files hold in place of the English ones that the loading and
	 * title screens, the moderator's mute option, the private chat lines, the lists' Remove, the game
	 * view's menu, the ignore list and the delete dialogs show.
	 */
	static void loadGerman(byte check) {
		try {
			// The "From" and "To" of the private lines, in the chat box and above it, and the friend
			// and ignore lists' Remove.
			ChatStrings.prefix = ColorFormatter.fromLabel;
			HuffmanCodec.savedText = VoiceList.nameAn;
			CacheManager.activeText = ClientStatics.removeLabel;
			MapRegionLoader.statusText = SceneState.updateLabel;
			FrameAnimation.currentText = HuffmanCodec.labelText;
			ResourceGroup.currentLabel = LoadScreen.loadingText;
			PacketBuffer.promptI = PacketBuffer.promptH;
			VoiceList.nameLogin = MapRegionLoader.loginButtonText;
			ClientStatics.titleLabel = SceneState.switchLabel;
			ClientState.lastKey = ClientStrings.closeLabel;
			MenuEntry.activeLabel = SceneLoader2.moderatorMessage;
			// The game's own German texts: Walk here, the menu's title, the ignore list's refusal and
			// the question of the two delete dialogs.
			ClientStatics.hoverLabel = SceneLoader2.walkHereLabel;
			MenuBox.title = client.chooseOptionText;
			ContactActions.alreadyIgnoredText = SceneLoader.defaultLabel;
			ActionHandler.dialogTitles[2] = ActionHandler.dialogTitles[5] = SceneCamera.removeConfirm;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Strings.loadGerman(" + check + ')');
		}
	}

	static void unload(int check) {
		try {
			body10 = null;
			body11 = null;
			body12 = null;
			body13 = null;
			body14 = null;
			body16 = null;
			body17 = null;
			body18 = null;
			body20 = null;
			body22 = null;
			body23 = null;
			body24 = null;
			body25 = null;
			body26 = null;
			body27 = null;
			body3 = null;
			body4 = null;
			body5 = null;
			body6 = null;
			body7 = null;
			body8 = null;
			body9 = null;
			bodyMinus1 = null;
			bodyMinus2 = null;
			bodyMinus3 = null;
			defaultBody = null;
			defaultFooter = null;
			footer27 = null;
			footer3 = null;
			footerMinus2 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Strings.unload(" + check + ')');
		}
	}
}
