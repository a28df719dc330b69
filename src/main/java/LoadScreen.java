/*
 * Holds an int pixel buffer with its width and height for subclasses to show on AWT components,
 * plus static routines that paint the loading text panel and the login screen into the shared
 * RasterCanvas. refresh() makes RasterCanvas draw into this instance's pixels, so it has to run
 * before any drawing meant for this buffer. drawLoginScreen finishes by handing the canvas
 * Graphics to Mob.lastBuffer.drawGraphics. The static initializer builds the Text fields, most of
 * them sharing one empty instance, and reset() sets them and the other static resources to null.
 */
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;

/**
 * Base for screens that draw into an int pixel array; refresh() points the raster at pixels with
 * its width and height, and subclasses supply the component and Graphics drawing.
 */
abstract class LoadScreen {

	/**
	 * Subclasses draw the buffer onto an AWT Component at x, y; the marker byte is left to the
	 * implementation.
	 */
	abstract void drawComponent(int x, Component component, byte marker, int y);

	/**
	 * Counts a frame and handles a pending title reload, then, unless showProgress is set, clears
	 * the raster, draws the title centred and the optional message below it, and presents the
	 * buffer. White text uses 16777215 (0xFFFFFF).
	 */
	static final void drawTextPanel(Text title, boolean showProgress, boolean usePercent, Text message) {
		try {
			frameTick++;
			// The flag is cleared inside the block, so the title resources reload once for each
			// time it is set, not on every frame.
			if (TitleState.reloadPending) {
				TitleBackground.reset((byte) 50);
				TitleState.reloadPending = false;
				ActionInfo.reset(23);
				TitleFonts.reset(-1002);
				LoginPrompts.reset(205);

				CacheManager.paintFrame(26049);
				Archive.loadTitleSprites(TitleArchives.spriteArchive, TitleScreen.font, (byte) -107, LoadingProgress.background, TitleImages.logo);
				ClientScript.releaseInterfaces(GameStores.interfaces, LaunchOptions.mode == -1, -1, (byte) 106, Node.instance);
				Renderer.redrawAll = true;
				MidiPlayer.paused = true;
				client.membersWorld = true;
			}
			// With showProgress true only the frame counter and any pending reload are handled;
			// nothing is drawn or presented.
			if (showProgress) {
				return;
			}
			ClientStrings.reloadState(8);
			// The panel is cleared first, so no earlier text or percentage shows through.
			RasterCanvas.clearPixels();
			int centerX = 256;
			int centerY = 151;
			// Example: centerY becomes 148, so the title is drawn at y 147, and a message moves
			// down to 163.
			centerY -= 3;
			TitleScreen.font.drawCentered(title, centerX, centerY - 1, 16777215, 0);

			if (message != null) {
				centerY += 15;

				if (usePercent) {
					// The black backing box is the message width plus 4. Example: a 100 px message
					// gives a 104 px box from x 205 (257 - 52), spanning y 152 to 163 with height
					// 11.
					int progressWidth = TitleScreen.font.textWidth(message) + 4;
					RasterCanvas.fillRect(257 + -(progressWidth / 2), -11 + centerY, progressWidth, 11, 0);
				}

				TitleScreen.font.drawCentered(message, centerX, centerY - 1, 16777215, 0);
			}
			// Called only after all drawing, so the screen never shows a half-drawn panel.
			ScreenBuffer.present((byte) 124);
		} catch (RuntimeException cause) {
			// The message records only whether each Text argument was null, never its contents.
			throw ExceptionWrapper.wrap(cause, "LoadScreen.drawTextPanel(" + (title != null ? "{...}" : "null") + ',' + showProgress + ',' + usePercent + ',' + (message != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * drawLoginScreen calls this with position 0, 0 and the canvas Graphics to copy the finished
	 * frame to the screen.
	 */
	abstract void drawGraphics(int x, int y, int marker, Graphics graphics);

	/**
	 * Always stores both tables, even null ones. Voice.resetPages and pageIndex change only when
	 * marker is below -64; reset passes 27, so it only stores nulls.
	 */
	static final void setSources(ArchiveStore primaryTable, ArchiveStore secondaryTable, boolean resetPageIndex, int marker) {
		try {
			StoreHolder.secondary = secondaryTable;
			TableHolder.primary = primaryTable;
			if (marker >= -64) {
				return;
			}
			Voice.resetPages = resetPageIndex;
			LoadScreen.pageIndex++;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "LoadScreen.setSources(" + (primaryTable != null ? "{...}" : "null") + ',' + (secondaryTable != null ? "{...}" : "null") + ',' + resetPageIndex + ',' + marker + ')');
		}
	}

	/**
	 * Points RasterCanvas at this buffer. A true argument only adds one to tickCount after that.
	 */
	final void refresh(boolean clearOverlay) {
		try {
			RasterCanvas.setTarget(pixels, width, height);
			if (!clearOverlay) {
				return;
			}
			tickCount++;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "LoadScreen.refresh(" + clearOverlay + ')');
		}
	}

	/**
	 * Draws one login-screen frame into the raster and copies it to the canvas. With the world
	 * list open, drawing is handed to ActionInfo and the method returns.
	 */
	static final void drawLoginScreen(Font smallFont, Font largeFont, int borderColor) {
		// When this flag is non-zero, the alternative branches below are also taken
		int guard = client.exceptionGuard;
		try {
			drawCount++;
			if (GameShell.worldSelectOpen) {
				ActionInfo.drawLoadingScreen((byte) 30, largeFont, smallFont);
				return;
			}
			// Loading bar: the inner area is 300 px wide (304 - 4), and each percent fills 3 px.
			// Example: at 40 percent, a red part 120 px wide starts at x 232 and a black part 180
			// px wide starts at x 352; the bar's top is 233 after the 20 px shift.
			if (GameState.state == 0 || GameState.state == 5) {
				int formTop = 253;
				int formLeft = 230;
				int formWidth = 304;
				int formHeight = 34;

				formTop -= 20;
				smallFont.drawCentered(LoadingProgress.title, 382, 245 - 20, 16777215, -1);
				RasterCanvas.drawRect(formLeft, formTop, formWidth, formHeight, 0x8C1111);
				RasterCanvas.drawRect(formLeft + 1, formTop + 1, formWidth - 2, formHeight - 2, 0);
				RasterCanvas.fillRect(formLeft + 2, formTop + 2, MidiPlayer.loadingPercent * 3, formHeight - 4, 0x8C1111);
				RasterCanvas.fillRect(formLeft + 2 + MidiPlayer.loadingPercent * 3, formTop + 2, 300 - 3 * MidiPlayer.loadingPercent, 30, 0);
				smallFont.drawCentered(EnumType.reserved, 382, 276 - 20, 16777215, -1);
			}

			// Only a borderColor of 16776960 (0xFFFF00) gets past the loading bar. Any other value
			// skips the login boxes, music, sound icon, world button and the copy to the canvas.
			if (borderColor != 16776960) {
				return;
			}

			// Three yellow lines go at y 211, 226 and 241; after the extra 10 px gap, the username
			// goes at 266 and the masked password at 281.
			if (GameState.state == 20) {
				GameShell.loginBox.draw(382 - GameShell.loginBox.width / 2, 271 - GameShell.loginBox.height / 2);

				int textY = 211;
				smallFont.drawCentered(EnumType.labelB, 382, textY, 16776960, 0);
				textY += 15;
				smallFont.drawCentered(EnumType.selectedOption, 382, textY, 16776960, 0);
				textY += 15;
				smallFont.drawCentered(EnumType.labelA, 382, textY, 16776960, 0);
				textY += 15;

				textY += 10;
				smallFont.drawString(Flags.concat(-112, new Text[]{LoginPrompts.usernameLabel, Font.escape(EnumType.headerText)}), 272, textY, 16777215, 0);
				textY += 15;
				smallFont.drawString(Flags.concat(-86, new Text[]{PacketBuffer.passwordLabel, EnumType.activeLabel.masked(true)}), 274, textY, 16777215, 0);
				textY += 15;
			}

			loginBox:
			if (GameState.state == 10) {
				GameShell.loginBox.draw(202, 171);

				if (LoginDialog.state != 0) {
					if (LoginDialog.state == 2) {
						int textY = 211;
						int buttonLeft = 302;
						int buttonTop = 321;
						smallFont.drawCentered(EnumType.labelB, 382, textY, 16776960, 0);
						textY += 15;
						smallFont.drawCentered(EnumType.selectedOption, 382, textY, 16776960, 0);
						textY += 15;
						smallFont.drawCentered(EnumType.labelA, 382, textY, 16776960, 0);
						textY += 15;
						textY += 10;

						// The cursor blinks in the focused input field
						smallFont.drawString(Flags.concat(-62, new Text[]{LoginPrompts.usernameLabel, Font.escape(EnumType.headerText), (Clock.cycle % 40 < 20 & Archive.inputField == 0) ? LightVector.cursor : EnumType.emptyString}), 272, textY, 16777215, 0);
						textY += 15;
						smallFont.drawString(Flags.concat(-109, new Text[]{PacketBuffer.passwordLabel, EnumType.activeLabel.masked(true), (Clock.cycle % 40 < 20 & Archive.inputField == 1) ? LightVector.cursor : EnumType.emptyString}), 274, textY, 16777215, 0);

						// The button sprite's corner is 73 px left and 20 px above its label
						// centre. Example: a label at 302 puts the sprite at 229, 301, and the
						// cancel label at 462 puts it at 389, 301.
						LoginSprites.button.draw(buttonLeft - 73, buttonTop - 20);
						smallFont.drawCentered(VoiceList.nameLogin, buttonLeft, buttonTop + 5, 16777215, 0);
						textY += 15;

						buttonLeft = 462;
						LoginSprites.button.draw(buttonLeft - 73, buttonTop - 20);
						smallFont.drawCentered(ButtonLabels.cancel, buttonLeft, buttonTop + 5, 16777215, 0);
						if (guard == 0) {
							break loginBox;
						}
					}

					// Any state other than 3 that reaches this point ends the box drawing.
					if (LoginDialog.state != 3) {
						break loginBox;
					}

					int y = 236;
					smallFont.drawCentered(SequenceType.labelE, 382, 211, 16776960, 0);
					smallFont.drawCentered(AliasStrings.aliasText, 382, y, 16777215, 0);
					y += 15;
					smallFont.drawCentered(Widget.noticeLine, 382, y, 16777215, 0);
					y += 15;
					smallFont.drawCentered(NoticeStrings.detail, 382, y, 16777215, 0);
					y += 15;
					// With buttonLeft 382 the single cancel button is centred, its sprite at 309,
					// 301.
					int buttonLeft = 382;
					smallFont.drawCentered(VoiceList.nameButton, 382, y, 16777215, 0);
					y += 15;

					int buttonTop = 321;
					LoginSprites.button.draw(buttonLeft - 73, buttonTop - 20);
					smallFont.drawCentered(ButtonLabels.cancel, buttonLeft, buttonTop + 5, 16777215, 0);
					if (guard == 0) {
						break loginBox;
					}
				}

				// Welcome view: both button labels are drawn inside 144 by 40 boxes that line up
				// with the sprites at top 271.
				int buttonLeft = 302;
				int buttonTop = 291;
				int textY = 251;
				smallFont.drawCentered(VarbitType.welcomeText, 382, textY, 16776960, 0);
				LoginSprites.button.draw(buttonLeft - 73, buttonTop - 20);
				textY += 30;
				smallFont.drawInBox(Npc.rdText, buttonLeft - 73, buttonTop - 20, 144, 40, 16777215, 0, 1, 1, 0);

				buttonLeft = 462;
				LoginSprites.button.draw(buttonLeft - 73, buttonTop - 20);
				smallFont.drawInBox(ButtonLabels.existingUser, buttonLeft - 73, buttonTop - 20, 144, 40, 16777215, 0, 1, 1, 0);
			}

			// Clearing the track after starting it means later frames don't restart it.
			if (TitleMusic.pendingTrack > 0) {
				MusicPlayer.play(TitleMusic.pendingTrack, false);
				TitleMusic.pendingTrack = 0;
			}
			// borderColor can only be 16776960 here, so the argument is always 9508.
			TitleEffects.render(borderColor - 16767452);
			// Index 0 shows the sound-off panel and index 1 the sound-on panel, at 725, 463.
			WorldOverlayRenderer.panelArray[!SoundToggle.enabled ? 0 : 1].draw(725, 463);

			worldButton:
			if (GameState.state > 5 && TitleScreen.mode != 2 && ExceptionWrapper.errorState == 0) {
				if (ClientState.worldButton != null) {
					int textX = 5;
					int textY = 463;
					int buttonWidth = 100;
					int buttonHeight = 35;

					ClientState.worldButton.draw(textX, textY);
					smallFont.drawCentered(Flags.concat(-85, new Text[]{PatchLoader.worldLabel, BitMath.spacer, IsaacRandom.toText(WorldInfo.worldId, -53)}), textX + buttonWidth / 2, textY + buttonHeight / 2 - 2, 16777215, 0);

					if (VarbitType.worldList != null) {
						largeFont.drawCentered(IsaacRandom.loadingText, textX + buttonWidth / 2, textY + buttonHeight / 2 + 12, 16777215, 0);
						if (guard == 0) {
							break worldButton;
						}
					}
					largeFont.drawCentered(ClientStatics.titleLabel, textX + buttonWidth / 2, textY + buttonHeight / 2 + 12, 16777215, 0);
					if (guard != 0) {
						ClientState.worldButton = ButtonFactory.create(EnumType.emptyString, ButtonStyle.font, HuffmanCodec.buttonSpriteName, 0);
					}
				} else {
					ClientState.worldButton = ButtonFactory.create(EnumType.emptyString, ButtonStyle.font, HuffmanCodec.buttonSpriteName, 0);
				}
			}

			// Component.getGraphics can return null when the canvas can't be displayed. The
			// resulting exception is caught here and a repaint is requested instead.
			try {
				Graphics g = CanvasHolder.canvas.getGraphics();
				Mob.lastBuffer.drawGraphics(0, 0, -16961, g);
				g.dispose();
			} catch (Exception ex) {
				CanvasHolder.canvas.repaint();
			}
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "LoadScreen.drawLoginScreen(" + (smallFont != null ? "{...}" : "null") + ',' + (largeFont != null ? "{...}" : "null") + ',' + borderColor + ')');
		}
	}

	/**
	 * Sets the static text, cache, grid and button fields to null. When mode is at least -102 it
	 * also sets both source tables to null. The counters, selection values and currentPlane stay
	 * as they are.
	 */
	public static void reset(int mode) {
		try {
			buttons = null;
			loadingText = null;
			cache = null;
			labelU2 = null;
			tileGrid = null;
			labelX2 = null;
			labelZ2 = null;
			labelG = null;
			labelEb = null;
			labelBb = null;
			labelQ2 = null;
			labelM = null;
			labelL = null;
			labelW = null;
			labelP = null;
			labelS = null;
			labelX = null;
			sourceTable = null;
			labelE = null;
			labelS2 = null;
			resourceGroup = null;
			labelGb = null;
			labelDb = null;
			labelU = null;
			labelF = null;
			titleText = null;
			LoadScreen.defaultText = null;
			labelY2 = null;
			unexpectedResponseText = null;
			labelC = null;
			labelCb = null;
			loadedInterfacesText = null;
			labelT = null;
			if (mode >= -102) {
				setSources(null, null, true, 27);
			}
			labelA = null;
			labelD = null;
			labelB = null;
			labelV2 = null;
			emptyText = null;
			labelI = null;
			labelHb = null;
			labelY = null;
			labelZ = null;
			labelFb = null;
			labelV = null;
			labelAb = null;
			labelR = null;
			labelJ = null;
			labelO = null;
			labelQ = null;
		} catch (RuntimeException cause) {
			throw ExceptionWrapper.wrap(cause, "LoadScreen.reset(" + mode + ')');
		}
	}

	// The plane the player is on.
	static int currentPlane;
	/**
	 * This field comes before the static block in the source, so it is already built when the
	 * block copies it into defaultText.
	 */
	private static Text unexpectedResponseText = ItemType.createText((byte) -66, "Unexpected server response");
	static int drawCount;
	Image backBuffer;
	static Text defaultText;

	protected LoadScreen() {}

	static int selectedIndex = -1;
	static LruCache cache;
	/**
	 * refresh hands this array to RasterCanvas together with width and height.
	 */
	int[] pixels;
	int height;
	int width;
	static int pageIndex;
	static int tickCount;
	static int frameTick;
	static Text loadingText;
	static Text titleText;
	static ArchiveStore sourceTable;
	static Text labelQ;
	static Text labelR;
	static Text labelS;
	static Text labelT;
	static Text labelU;
	static Text labelV;
	static Text labelW;
	static Text labelX;
	static Text labelY;
	static Text labelZ;
	static Text labelA;
	static Text labelB;
	static Text labelC;
	static Text labelD;
	static Text labelE;
	static Text labelF;
	static Text labelG;
	static int[][][] tileGrid;
	static Text labelI;
	static Text labelJ;
	private static Text loadedInterfacesText;
	static Text labelL;
	static Text labelM;
	static IndexedImage[] buttons;
	static Text labelO;
	static Text labelP;
	static Text labelQ2;
	static Js5Archive resourceGroup;
	static Text labelS2;
	static int selectionState;
	static Text labelU2;
	static Text labelV2;
	private static Text emptyText;
	static Text labelX2;
	static Text labelY2;
	static Text labelZ2;
	static Text labelAb;
	static Text labelBb;
	static Text labelCb;
	static Text labelDb;
	static Text labelEb;
	static Text labelFb;
	static Text labelGb;
	static Text labelHb;

	static {
		defaultText = unexpectedResponseText;
		cache = new LruCache(50);
		loadingText = ItemType.createText((byte) -66, "Ladevorgang )2 bitte warten Sie)3");
		loadedInterfacesText = ItemType.createText((byte) -66, "Loaded interfaces");
		labelT = loadedInterfacesText;
		selectionState = -1;
		// All these labels start as the same empty Text object, so they are equal by reference
		// until one is reassigned; reset later makes them null rather than empty.
		emptyText = ItemType.createText((byte) -66, "");
		labelCb = emptyText;
		labelAb = emptyText;
		labelO = emptyText;
		labelBb = emptyText;
		labelDb = emptyText;
		labelE = emptyText;
		labelF = emptyText;
		labelY2 = emptyText;
		labelZ = emptyText;
		labelJ = emptyText;
		labelP = emptyText;
		labelV2 = emptyText;
		labelY = emptyText;
		labelG = emptyText;
		labelW = emptyText;
		labelM = emptyText;
		labelV = emptyText;
		labelR = emptyText;
		labelQ = emptyText;
		labelQ2 = emptyText;
		labelA = emptyText;
		titleText = emptyText;
		labelX = emptyText;
		labelL = emptyText;
		labelC = emptyText;
		labelZ2 = emptyText;
		labelS2 = emptyText;
		labelFb = emptyText;
		labelD = emptyText;
		labelX2 = emptyText;
		labelU2 = emptyText;
		labelU = emptyText;
		labelI = emptyText;
		labelEb = emptyText;
		labelB = emptyText;
		labelGb = emptyText;
		labelS = emptyText;
		labelHb = emptyText;
	}

	// Interface to close on the next walk; -1 for none.
	static int pendingWidget = -1;
	/**
	 * reset does not set this field to null.
	 */
	static Text thirdEntry = ItemType.createText((byte) -66, "Friends will show soon.");
}
