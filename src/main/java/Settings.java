final class Settings {
	static int action27Count;
	static GameState component;
	static Sprite[] icons;
	static int overheadTextMode;
	static boolean recordMouse;
	static int scrollSpeed;
	static int turnSpeed;
	static int counter25;
	static int counter102;
	static int counter251;
	static int counter327;
	static int counter669;
	static int counter718;
	static Text text4;
	static Text text326;
	static Text text344;
	static Text text355;

	/**
	 * Projects the point size units above the ground at fine position (x, y) of the current plane
	 * with the camera of the frame being drawn, into Projection.screenX and RenderState.screenY;
	 * -1 in both when it lies behind the camera or off the map.
	 */
	static void drawMarker(int x, int y, int size, byte check) {
		try {
			Projection.screenX = -1;
			RenderState.screenY = -1;
			if (x < 128 || y < 128 || x > 13056 || y > 13056)
				return;
			int z = Terrain.getHeight(LoadScreen.currentPlane, x, y, (byte) -100) - size - SceneRenderer.cameraZ;
			x -= SceneRenderer.cameraX;
			y -= SceneRenderer.cameraY;
			int pitchSin = TrigTables.sinTable[SceneRenderer.cameraPitch & 0x7ff];
			int pitchCos = TrigTables.cosTable[SceneRenderer.cameraPitch & 0x7ff];
			int yawSin = TrigTables.sinTable[SceneRenderer.cameraYaw & 0x7ff];
			int yawCos = TrigTables.cosTable[SceneRenderer.cameraYaw & 0x7ff];
			int t = y * yawSin + x * yawCos >> 16;
			y = y * yawCos - x * yawSin >> 16;
			x = t;
			t = z * pitchCos - y * pitchSin >> 16;
			y = z * pitchSin + y * pitchCos >> 16;
			z = t;
			if (y >= 50) {
				Projection.screenX = Rasterizer3D.centerX + (x << 9) / y;
				RenderState.screenY = Rasterizer3D.centerY + (z << 9) / y;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Settings.drawMarker(" + x + ',' + y + ',' + size + ',' + check + ')');
		}
	}

	// Step of the start-up loader: 0 register the archives, 1 wait for their reference tables,
	// 2 fonts, 3 title screen (then state 5), 4 huffman table and configs, 5 sprites and
	// interfaces, 6 start the engine (then state 10).
	static int loadStep;
	private static Text titleName = ItemType.createText((byte) -66, "title_background");
	private static Text loginBoxName = ItemType.createText((byte) -66, "login_box");
	private static Text buttonName = ItemType.createText((byte) -66, "login_button");
	private static Text soundToggleName = ItemType.createText((byte) -66, "music_toggle");
	private static Text[] fontNames = { ItemType.createText((byte) -66, "font_small"),
			ItemType.createText((byte) -66, "font_regular"), ItemType.createText((byte) -66, "font_bold"),
			ItemType.createText((byte) -66, "font_large") };

	/**
	 * The start-up loader: runs one step per tick in state 0 and, once the title screen shows, in
	 * state 5, and puts its progress where the loading screens read it.
	 */
	static void resetState(byte check) {
		try {
			if (loadStep == 0) {
				Js5Archive[] archives = new Js5Archive[16];
				for (int id = 0; id < 16; id++) {
					DataStore store = DataFiles.dataFile == null ? null
							: new DataStore(id, DataFiles.dataFile, IndexFiles.indexFiles[id], 1000000);
					archives[id] = new Js5Archive(store, Config.store, id, false, false, false);
				}
				SceneRenderer.activeState = SkinStore.cache = archives[6];
				MapRegionLoader.streamRef = FrameStore.cache = archives[7];
				Indexes.configIndex = Archives.objectArchive = Archive.instance = SequenceStore.cache = archives[0];
				GameStores.interfaces = CameraInput.cache = archives[1];
				Config.soundArchive = EffectStore.cache = archives[14];
				Resources.mapArchive = Bits.archive = Bits.cache = archives[8];
				ResourceLoader.musicArchive = archives[11];
				Caches.models = Archives.models = ShapeStore.cache = archives[5];
				TitleArchives.spriteArchive = GraphicStore.cache = archives[2];
				Archives.archiveRef = archives[12];
				BitMath.archive = archives[10];
				CacheIndices.fontArchive = archives[3];
				BitReverser.cache = archives[15];
				Node.cache = archives[13];
				SoundSystem.open(CanvasHolder.canvas, false, Skeleton.midiPlayer = new MidiPlayer());
				Js5Archive.bindContext(archives[13], Skeleton.midiPlayer, archives[15], archives[14], 24121);
				LruCache.setPrimaryPanel(archives[0], (byte) -107, archives[5]);
				LoadScreen.setSources(archives[0], archives[5], false, -65);
				showProgress(MapRegionLoader.statusText, 0, 0);
				loadStep = 1;
			}
			if (loadStep == 1) {
				int total = 0;
				for (int id = 0; id < 16; id++)
					total += ExceptionWrapper.archives[id].loadProgress(-100);
				if (total < 1600) {
					showProgress(MapRegionLoader.statusText, total / 16, total / 16 / 5);
					return;
				}
				// These size their tables from the reference tables, so they come once those are in.
				Js5Archive[] groups = ExceptionWrapper.archives;
				ScriptFrame.initSceneData(groups[9], -16, groups[1], groups[4]);
				LruCache.setActivePanel(groups[5], 0, groups[0]);
				loadStep = 2;
			}
			if (loadStep == 2) {
				Font[] fonts = new Font[fontNames.length];
				for (int i = 0; i < fonts.length; i++) {
					fonts[i] = ScriptFrame.resolveText(fontNames[i], EnumType.emptyString, CacheIndices.fontArchive, -24841);
					if (fonts[i] == null) {
						setProgress(Js5Archive.currentLabel, 20, GameTicker.loadedFontsText);
						return;
					}
				}
				FontSet.regular = MapRegionLoader.font = CacheableNode.loadingFont = fonts[0];
				FontCache.chatFont = Flags.statusText = fonts[1];
				Fonts.bold = TitleScreen.font = LoadingScreen.font = ButtonStyle.font = fonts[2];
				MapRegionLoader.cacheRef = SceneObject.cachedResult = fonts[3];
				setProgress(Js5Archive.currentLabel, 25, GameTicker.loadedFontsText);
				loadStep = 3;
				return;
			}
			if (loadStep == 3) {
				ArchiveStore binary = PacketBuffer.streamRef;
				ArchiveStore sprites = TitleArchives.spriteArchive;
				boolean binaryLoaded = binary.allLoaded((byte) -100);
				boolean spritesLoaded = sprites.allLoaded((byte) -100);
				if (!binaryLoaded || !spritesLoaded) {
					showProgress(FrameAnimation.currentText, binaryLoaded || spritesLoaded ? 50 : 0, 30);
					return;
				}
				Sprite background = loadSprites(binary, titleName)[0];
				LoadingProgress.background = background;
				ListNode.leftImage = new Sprite(382, background.height);
				ArchiveStore.rightImage = new Sprite(background.width - 382, background.height);
				for (int y = 0; y < background.height; y++) {
					System.arraycopy(background.pixels, y * background.width, ListNode.leftImage.pixels, y * 382, 382);
					System.arraycopy(background.pixels, y * background.width + 382, ArchiveStore.rightImage.pixels,
							y * ArchiveStore.rightImage.width, ArchiveStore.rightImage.width);
				}
				TitleImages.logo = MapRegionLoader.logoImage = loadSprites(sprites, FrameSet.logoText)[0];
				GameShell.loginBox = loadSprites(sprites, loginBoxName)[0];
				LoginSprites.button = loadSprites(sprites, buttonName)[0];
				int group = sprites.getIdOf(soundToggleName, (byte) -72);
				WorldOverlayRenderer.panelArray = ClientStatics.loadIndexedImages(
						sprites.getFileIndex(0, group, EnumType.emptyString), 24, sprites, group);
				TitleBackground.reset((byte) 50);
				int track = ResourceLoader.musicArchive.getIdOf(PacketBuffer.titleSongName, (byte) -72);
				if (track > 0)
					TitleMusic.pendingTrack = track;
				setProgress(Js5Archive.currentLabel, 40, client.loadedTitleMessage);
				CacheableNode.setState(5, (byte) 0);
				loadStep = 4;
				return;
			}
			if (loadStep == 4) {
				ArchiveStore config = Indexes.configIndex;
				if (!PacketBuffer.streamRef.allLoaded((byte) -100) || !config.allLoaded((byte) -100)) {
					showProgress(Npc.loadingTextRef, groupPercent(config), 40 + groupPercent(config) / 5);
					return;
				}
				// The varp types' group (VarpTypes.get) holds one file a varp.
				WorldState.varpCount = config.getFileCount(-1, 27);
				HuffmanCodec.chat = new HuffmanCodec(PacketBuffer.streamRef.getFileBytesByName(-14869, EnumType.emptyString,
						ClientStrings.huffmanText));
				showProgress(Npc.loadingTextRef, 100, 60);
				loadStep = 5;
				return;
			}
			if (loadStep == 5) {
				ArchiveStore sprites = TitleArchives.spriteArchive;
				if (!GameStores.interfaces.allLoaded((byte) -100)) {
					setProgress(Js5Archive.currentLabel, 60 + groupPercent(GameStores.interfaces) / 4, LoadScreen.labelT);
					return;
				}
				Settings.icons = loadSprites(sprites, FrameSet.modIconsText);
				Sprites.sideIcons = loadSprites(sprites, ScriptRunner.sideIconsText);
				// The files name no group for the minimap's edge arrow (turned about its centre, 15, 15)
				// and the hit marks (24 x 24, centred on the mob): flat placeholders, one a hit type.
				Display.edgeArrow = new Sprite(30, 30);
				java.util.Arrays.fill(Display.edgeArrow.pixels, 0xffff00);
				Hitmarks.sprites = new Sprite[256];
				java.util.Arrays.fill(Hitmarks.sprites, new Sprite(24, 24));
				java.util.Arrays.fill(Hitmarks.sprites[0].pixels, 0xc00000);
				BitMath.headIcons = loadSprites(sprites, ArchiveStore.iconTag);
				Social.overheadIcons = loadSprites(sprites, ClientState.headIconsName);
				Sprites.mapFunctions = loadSprites(sprites, CacheReset.mapFunctionLabel);
				WorldState.multiwayIcon = loadSprites(sprites, SequenceType.labelOverlay);
				// The files name no group for the hint arrows (NPC or tile, player), the click crosses
				// (four frames yellow, four red, each smaller) or the minimap's flag: flat placeholders,
				// the arrows of the size drawEntityOverlays and FrameAnimation.drawOverlay centre them at.
				Sprites.markers = MiscAssets.hintArrows = new Sprite[] { flat(24, 28, 0xffff00), flat(24, 28, 0xffff00) };
				MiscAssets.crosses = new Sprite[8];
				for (int i = 0; i < 8; i++)
					MiscAssets.crosses[i] = flat(16 - i % 4 * 4, 16 - i % 4 * 4, i < 4 ? 0xffff00 : 0xff0000);
				MiscAssets.mapFlag = flat(6, 10, 0xff0000);
				// Nor for the scroll bar's up and down arrows: blank 16 by 16 placeholders.
				Sprites.scrollArrows = new Sprite[] { new Sprite(16, 16), new Sprite(16, 16) };
				setProgress(Js5Archive.currentLabel, 90, LoadScreen.labelT);
				loadStep = 6;
				return;
			}
			if (loadStep == 6) {
				// The game engine's screen buffers: the 3D view drawTextPanel draws its panel into
				// (shown at 4, 4), the whole frame of the full-screen view (state 35) and the
				// minimap area (at 550, 4); the title keeps drawing into the whole-canvas buffer.
				Mob.sceneBuffer = createBuffer(512, 334);
				ScriptRunner.frameState = createBuffer(765, 503);
				GameView.cachedFrame = createBuffer(172, 156);
				Mob.lastBuffer.refresh(false);
				setProgress(Js5Archive.currentLabel, 100, SampleLoader.startLabel);
				CacheableNode.setState(10, (byte) 0);
				loadStep = 7;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Settings.resetState(" + check + ')');
		}
	}

	/**
	 * A width x height screen buffer for the canvas (it becomes the raster's target).
	 */
	private static LoadScreen createBuffer(int width, int height) {
		LoadScreen buffer = new CanvasImage();
		buffer.drawComponent(width, CanvasHolder.canvas, (byte) 0, height);
		return buffer;
	}

	/**
	 * Sets the progress as a text ending in percent (text then the percent and "%") with the bar
	 * at barPercent.
	 */
	private static void showProgress(Text text, int percent, int barPercent) {
		setProgress(Js5Archive.currentLabel, barPercent,
				Flags.concat(-62, new Text[] { text, IsaacRandom.toText(percent, -79), TextSuffixes.percentSuffix }));
	}

	/**
	 * Puts the loading heading, the bar's percent and the text in the bar where the start-up screen
	 * (state 0) and the title screen's loading bar (state 5) read them.
	 */
	private static void setProgress(Text title, int percent, Text text) {
		LoginScreen.title = LoadingProgress.title = title;
		MidiPlayer.loadingPercent = percent;
		CanvasState.loadingMessage = EnumType.reserved = text;
	}

	/**
	 * The percent of an archive's groups that are loaded (as allLoaded counts them).
	 */
	private static int groupPercent(ArchiveStore archive) {
		int groups = 0;
		int loaded = 0;
		for (int group = 0; group < archive.packedGroups.length; group++) {
			if (archive.groupFileCounts[group] > 0) {
				groups++;
				if (archive.packedGroups[group] != null)
					loaded++;
			}
		}
		return groups == 0 ? 100 : loaded * 100 / groups;
	}

	/**
	 * The sprites of the group with this name (its file with the empty name).
	 */
	private static Sprite[] loadSprites(ArchiveStore archive, Text name) {
		return Js5Archive.buildSpriteArray(24, name, archive, EnumType.emptyString);
	}

	/**
	 * A width x height sprite of one colour.
	 */
	private static Sprite flat(int width, int height, int rgb) {
		Sprite sprite = new Sprite(width, height);
		java.util.Arrays.fill(sprite.pixels, rgb);
		return sprite;
	}

	/**
	 * Runs the client with the low-memory reductions: only the player's plane is drawn and minor
	 * scenery is left out of the map.
	 */
	static void setLowMemory(int check) {
		RenderSettings.lowMemory = true;
	}

	static void unload(byte check) {
		try {
			component = null;
			icons = null;
			text4 = null;
			text326 = null;
			text344 = null;
			text355 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Settings.unload(" + check + ')');
		}
	}
}
