final class Strings {
	// The bottom line of a refused login that gives only its code (FrameAnimation.loadResourceByType).
	static Text body7 = ItemType.createText((byte) -66, "Please try again later.");
	static Text body10 = Npc.emptyText;
	static Text body11 = Npc.emptyText;
	static Text body12 = Npc.emptyText;
	static Text body13 = body7;
	static Text body14 = body7;
	static Text body16 = Npc.emptyText;
	static Text body17 = body7;
	static Text body18 = body7;
	static Text body20 = Npc.emptyText;
	static Text body22 = body7;
	static Text body23 = Npc.emptyText;
	static Text body24 = body7;
	static Text body25 = Npc.emptyText;
	static Text body26 = body7;
	static Text body27 = body7;
	static Text body3 = Npc.emptyText;
	static Text body4 = Npc.emptyText;
	static Text body5 = Npc.emptyText;
	static Text body6 = Npc.emptyText;
	static Text body8 = body7;
	static Text body9 = Npc.emptyText;
	static Text bodyMinus1 = Npc.emptyText;
	static Text bodyMinus2 = Npc.emptyText;
	static Text bodyMinus3 = Npc.emptyText;
	static Text defaultBody = body7;
	static Text defaultFooter = Npc.emptyText;
	static Text footer27 = TextTable.footer7;
	static Text footer3 = Npc.emptyText;
	static Text footerMinus2 = Npc.emptyText;

	/**
	 * Puts the German texts that the files hold in place of the English ones that the loading and
	 * title screens, the moderator's mute option, the private chat lines, the lists' Remove, the game
	 * view's menu, the ignore list and the delete dialogs show.
	 */
	static void loadGerman(byte check) {
		try {
			// The "From" and "To" of the private lines, in the chat box and above it, and the friend
			// and ignore lists' Remove.
			ChatStrings.prefix = FloorUnderlay.fromLabel;
			HuffmanCodec.toLabel = VoiceList.nameAn;
			CacheManager.activeText = ClientStatics.removeLabel;
			MapRegionLoader.statusText = ScriptFrame.updateLabel;
			FrameAnimation.currentText = HuffmanCodec.germanTitleLoading;
			Js5Archive.currentLabel = LoadScreen.loadingText;
			PacketBuffer.passwordLabel = PacketBuffer.passwordLabelGerman;
			VoiceList.nameLogin = MapRegionLoader.loginButtonText;
			ClientStatics.titleLabel = ScriptFrame.switchLabel;
			ClientState.closeLabel = ClientStrings.closeLabel;
			InterfaceComponent.activeLabel = FrameSet.moderatorMessage;
			// The game's own German texts: Walk here, the menu's title, the ignore list's refusal and
			// the question of the two delete dialogs.
			ClientStatics.hoverLabel = FrameSet.walkHereLabel;
			MenuBox.title = client.chooseOptionText;
			ContactActions.alreadyIgnoredText = SceneLoader.defaultLabel;
			ActionHandler.dialogTitles[2] = ActionHandler.dialogTitles[5] = EnumType.removeConfirm;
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
