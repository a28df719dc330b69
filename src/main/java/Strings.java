final class Strings {
	static Hash body10;
	static Hash body11;
	static Hash body12;
	static Hash body13;
	static Hash body14;
	static Hash body16;
	static Hash body17;
	static Hash body18;
	static Hash body20;
	static Hash body22;
	static Hash body23;
	static Hash body24;
	static Hash body25;
	static Hash body26;
	static Hash body27;
	static Hash body3;
	static Hash body4;
	static Hash body5;
	static Hash body6;
	static Hash body7;
	static Hash body8;
	static Hash body9;
	static Hash bodyMinus1;
	static Hash bodyMinus2;
	static Hash bodyMinus3;
	static Hash defaultBody;
	static Hash defaultFooter;
	static Hash footer27;
	static Hash footer3;
	static Hash footerMinus2;

	/**
	 * Puts the German texts that the files hold in place of the English ones that the loading and
	 * title screens and the moderator's mute option show.
	 */
	static void loadGerman(byte check) {
		try {
			MapRegionLoader.statusText = SceneState.updateLabel;
			FrameAnimation.currentText = HuffmanCodec.labelText;
			ResourceGroup.currentLabel = LoadScreen.loadingText;
			PacketBuffer.promptI = PacketBuffer.promptH;
			VoiceList.nameLogin = MapRegionLoader.loginButtonText;
			ClientStatics.titleLabel = SceneState.switchLabel;
			ClientState.lastKey = ClientStrings.closeLabel;
			MenuEntry.activeLabel = SceneLoader2.moderatorMessage;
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
