final class ConfigSync {

	/**
	 * Copies a setting the player changed in ConfigState.values into the second varp table, as the
	 * varp packet sets both, makes it take effect by its varp type (VarpType's numbers) and redraws
	 * the interfaces that show it.
	 */
	static final void apply(int check, int setting) {
		try {
			int value = VarpValues.values[setting] = ConfigState.values[setting];
			VarpType type = VarpTypes.get(16, setting);
			if (type != null) {
				if (type.type == VarpType.BRIGHTNESS) {
					// 0 to 3, the start's palette to the brightest.
					Rasterizer3D.buildPalette(0.8 - value * 0.1);
					GameShell.textures = new Texture();
				}
				// The volumes are 0 to 4, the loudest to off.
				if (type.type == VarpType.MUSIC_VOLUME)
					setMusicVolume(255 * (4 - value) / 4);
				if (type.type == VarpType.EFFECT_VOLUME)
					VertexNormal.effectVolume = 127 * (4 - value) / 4;
				if (type.type == VarpType.AREA_VOLUME)
					Voice.areaVolume = 127 * (4 - value) / 4;
				if (type.type == VarpType.MOUSE_BUTTONS)
					FrameSet.pendingCount = value;
				if (type.type == VarpType.CHAT_EFFECTS)
					Settings.overheadTextMode = value;
				if (type.type == VarpType.SPLIT_PRIVATE_CHAT)
					SceneLoader.lastTick = value;
				if (type.type == VarpType.INSERT_MODE)
					Options.insertMode = value;
			}
			TabState.redrawSidebar = true;
			ChatState.redrawChatbox = true;
			Renderer.varTransmit = true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ConfigSync.apply(" + check + ',' + setting + ')');
		}
	}

	/**
	 * The song playing takes the new volume; at 0 it stops, and from 0 the area's song starts again.
	 */
	private static final void setMusicVolume(int volume) {
		try {
			if (volume == MusicSettings.volume)
				return;
			int previous = MusicSettings.volume;
			MusicSettings.volume = volume;
			if (volume == 0) {
				PacketBuffer.configure(0, false, null, 0, -1, 60, 0);
			} else if (previous == 0) {
				if (ArchiveStore.unusedIndex != -1)
					VarbitType.play(0, true, -108, ArchiveStore.unusedIndex, volume, ResourceLoader.musicArchive);
			} else if (SongRequest.state != 0) {
				// A song still to start takes the volume with it.
				SongVolume.level = volume;
			} else if (Skeleton.midiPlayer != null) {
				Skeleton.midiPlayer.setMasterVolume((byte) -36, volume);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "ConfigSync.setMusicVolume(" + volume + ')');
		}
	}
}
