/**
 * Draws interface components.
 */
final class Renderer {
	// Call counters zeroed by NpcType.resetSession.
	static int counter7;
	static int counter17;
	static int counter48;
	static int counter66;
	static int counter92;
	static int counter127;
	static int counter184;
	static int counter320;
	static int counter324;
	static int counter329;
	static int counter400;
	static int counter510;
	static int counter532;
	static int counter560;
	static int counter595;
	static int counter674;
	static int counter683;
	static int counter710;
	static int counter791;
	static int counter796;
	static int counter843;
	static int counter852;
	static int counter859;
	static int counter877;
	static int counter938;
	// Labels copied by NpcType.initLabels.
	static Text text150;
	static Text text241;
	static LruCache pipeline = new LruCache(64);
	// Redraws the whole frame once.
	static boolean redrawAll;

	/**
	 * One pass over the components of an interface whose parent is parentId, inside the box left,
	 * top, right, bottom of the screen area. A pass of 0 or more draws them into the raster; a
	 * negative pass handles their events (timers, hover, clicks). Containers recurse with their
	 * own box and scroll offsets.
	 */
	static final void render(int scrollX, int parentId, boolean visible, int top, int scrollY, int right, int area,
			int bottom, int left, InterfaceComponent[] components, int pass) {
		try {
			if (components == null)
				return;
			int[] clip = new int[4];
			RasterCanvas.getClip(clip);
			for (int index = 0; index < components.length; index++) {
				InterfaceComponent component = components[index];
				if (component == null || component.parentId != parentId || component.hidden && !shownByHover(component, area))
					continue;
				int x = left + component.posX - scrollX;
				int y = top + component.posY - scrollY;
				if (pass < 0)
					handleEvents(component, x, y, area);
				else if (visible) {
					RasterCanvas.setClip(left, top, right, bottom);
					draw(component, x, y);
					if (component.type == 8 && index == tooltipOf(area) && ScreenState.hoverTicks >= NpcType.hoverDelay)
						drawTooltip(component, x, y);
				}
				if (component.type == 0) {
					// The wheel and the thumb move the content freely; it is kept within 0 ..
					// scrollHeight - height as the script setter keeps it.
					if (component.scrollY > component.scrollHeight - component.height)
						component.scrollY = component.scrollHeight - component.height;
					if (component.scrollY < 0)
						component.scrollY = 0;
					int innerRight = Math.min(right, x + component.width);
					int innerBottom = Math.min(bottom, y + component.height);
					int innerLeft = Math.max(left, x);
					int innerTop = Math.max(top, y);
					render(component.scrollX, component.id, visible, y, component.scrollY, innerRight, area, innerBottom, x,
							components, pass);
					if (component.children != null)
						render(component.scrollX, component.id, visible, y, component.scrollY, innerRight, area, innerBottom,
								x, component.children, pass);
					if (pass >= 0 && visible && component.scrollHeight > component.height) {
						RasterCanvas.setClip(innerLeft, innerTop, innerRight + 16, innerBottom);
						NpcType.drawScrollbar(y, (byte) 21, component.scrollY, component.scrollHeight, component.height,
								x + component.width);
					}
				}
			}
			RasterCanvas.setClip(clip);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Renderer.render(" + scrollX + ',' + parentId + ',' + visible + ',' + top + ','
					+ scrollY + ',' + right + ',' + area + ',' + bottom + ',' + left + ','
					+ (components != null ? "{...}" : "null") + ',' + pass + ')');
		}
	}

	/**
	 * Draws one component at x, y: 2 an item container, 3 a rectangle, 4 text, 5 a sprite (mirrored,
	 * outlined, shadowed and turned as its attributes say), 6 a model, 9 a line lineWidth wide.
	 */
	static final void draw(InterfaceComponent component, int x, int y) {
		// Components with a content type show client state (friend names, worlds); their text is
		// brought up to date before drawing.
		if (component.contentType != 0)
			LruCache.updateContent(component, 150);
		int alpha = 256 - (component.transparency & 0xff);
		if (component.type == 2 && component.itemIds != null) {
			int slot = 0;
			for (int row = 0; row < component.height; row++) {
				for (int column = 0; column < component.width; column++, slot++) {
					if (slot >= component.itemIds.length || component.itemIds[slot] <= 0)
						continue;
					int itemX = x + column * (32 + component.paddingX);
					int itemY = y + row * (32 + component.paddingY);
					if (slot < 20 && component.offsetsX != null) {
						itemX += component.offsetsX[slot];
						itemY += component.offsetsY[slot];
					}
					boolean selected = SceneObjectLoader.selectionMode == 1 && component.id == Flags.selectedWidget
							&& ScriptEngine.selectedParam == slot;
					// The item of a real drag (GameTicker: moved more than 5 from where it was pressed)
					// is drawn where the mouse has moved it.
					if (ClickState.dragState != 0 && SceneRenderer.sceneReady && component.id == FrameSet.lastIndex
							&& slot == DragInfo.dragFromSlot) {
						itemX += SceneObjectLoader.mouseX - Text.dragOriginX;
						itemY += EnumType.mouseY - Npc.menuRefreshCount;
					}
					Sprite icon = Js5Archive.buildIcon(component.itemCounts[slot], -103, selected ? 2 : 1, 0x302020, false,
							component.itemIds[slot] - 1);
					if (icon != null)
						icon.draw(itemX, itemY);
				}
			}
		}
		if (component.type == 3) {
			if (component.filled) {
				if (alpha >= 256)
					RasterCanvas.fillRect(x, y, component.width, component.height, component.color);
				else
					RasterCanvas.fillRectAlpha(x, y, component.width, component.height, component.color, alpha);
			} else if (alpha >= 256)
				RasterCanvas.drawRect(x, y, component.width, component.height, component.color);
			else
				RasterCanvas.blendRectOutline(x, y, component.width, component.height, component.color, alpha);
		}
		if (component.type == 4 && component.text != null) {
			Font font = fontFor(component.font);
			if (font != null) {
				int color = component.dynamic ? component.color : component.textColor;
				font.drawInBox(component.text, x, y, component.width, component.height, color,
						component.textShadow ? 0 : -1, component.horizontalAlign, component.verticalAlign, component.lineHeight);
			}
		}
		if (component.type == 5 && component.graphic >= 0) {
			Sprite sprite = spriteFor(component.graphic);
			if (sprite != null) {
				// A mirrored, outlined or shadowed sprite is drawn from a copy with a margin of 3
				// pixels for its outlines and shadow, placed so that the sprite itself stays at x, y.
				int margin = 0;
				if (component.flipHorizontal || component.flipVertical || component.outline != 0
						|| component.shadowColor != 0) {
					sprite = styled(sprite, component);
					margin = 3;
				}
				if (component.tiled) {
					for (int tileY = 0; tileY < component.height; tileY += Math.max(1, sprite.height - 2 * margin))
						for (int tileX = 0; tileX < component.width; tileX += Math.max(1, sprite.width - 2 * margin))
							sprite.draw(x + tileX - margin, y + tileY - margin);
				} else if (component.angle != 0) {
					// Turned clockwise by angle (2048 a whole turn, as the minimap's camera yaw) about
					// its middle pixel (width / 2, height / 2) where that would stand unturned, in a
					// box that holds it at any angle.
					int centerX = x - margin + sprite.width / 2;
					int centerY = y - margin + sprite.height / 2;
					int reach = (sprite.width + sprite.height) / 2;
					sprite.drawRotated(centerX - reach, centerY - reach, 2 * reach, 2 * reach, sprite.width / 2,
							sprite.height / 2, component.angle * Math.PI / 1024.0, 256);
				} else
					sprite.draw(x - margin, y - margin);
			}
		}
		if (component.type == 6 && Caches.models != null) {
			ProjectedModel model = modelOf(component);
			// The component's animation (script opcode 1110) poses the model at its current frame.
			if (model != null && component.animation != -1) {
				SequenceType sequence = WidgetLookup.get(-24669, component.animation);
				if (sequence.frameIds != null && component.animationFrame < sequence.frameIds.length)
					model = sequence.shadeTile(model, component.animationFrame, 0);
			}
			if (model != null) {
				int zoom = component.modelZoom == 0 ? 100 : component.modelZoom;
				int sin = TrigTables.sinTable[component.modelRotationX & 0x7ff] * zoom >> 16;
				int cos = TrigTables.cosTable[component.modelRotationX & 0x7ff] * zoom >> 16;
				// The design model (content types 327, 328) turns by modelRotation with the clock.
				int yaw = component.modelKind == 5 ? component.modelRotation + component.modelVariant * 1024
						: component.modelRotationY;
				Rasterizer3D.setOrigin(x + component.width / 2, y + component.height / 2);
				model.prepare();
				// An orthogonal model (opcode 1111) is drawn flat: every vertex at the depth of its origin.
				ProjectedModel.flatDepth = component.orthogonal ? cos + component.modelOffsetY : 0;
				model.render(0, yaw, component.modelRotationZ, component.modelRotationX,
						component.modelOffsetX, sin + model.height / 2 + component.modelOffsetY, cos + component.modelOffsetY);
				ProjectedModel.flatDepth = 0;
				Rasterizer3D.setOrigin(RasterCanvas.width / 2, RasterCanvas.height / 2);
			}
		}
		if (component.type == 9) {
			// lineWidth pixels wide (0 and 1 one pixel): copies of the line side by side across its
			// longer axis, centred on it (an even width has its extra pixel right or below).
			boolean steep = Math.abs(component.height) > Math.abs(component.width);
			for (int line = 0; line < Math.max(1, component.lineWidth); line++) {
				int shift = line - (component.lineWidth - 1) / 2;
				if (steep)
					RasterCanvas.drawLine(x + shift, y, x + shift + component.width, y + component.height, component.color);
				else
					RasterCanvas.drawLine(x, y + shift, x + component.width, y + shift + component.height, component.color);
			}
		}
	}

	/**
	 * A copy of a sprite component's sprite with a margin of 3 pixels about it: mirrored left to
	 * right (flipHorizontal) and top to bottom (flipVertical), with the outlines of the item icons
	 * (Js5Archive.buildIcon's variants): outline 1 a one-pixel outline in black (colour 1, as 0
	 * is transparent), 2 or more that and a white one about it; then a shadowColor (0 none) shadow
	 * one pixel right and down.
	 */
	static final Sprite styled(Sprite sprite, InterfaceComponent component) {
		try {
			Sprite copy = new Sprite(sprite.width + 6, sprite.height + 6);
			for (int row = 0; row < sprite.height; row++) {
				for (int column = 0; column < sprite.width; column++) {
					int fromX = component.flipHorizontal ? sprite.width - 1 - column : column;
					int fromY = component.flipVertical ? sprite.height - 1 - row : row;
					copy.pixels[column + 3 + (row + 3) * copy.width] = sprite.pixels[fromX + fromY * sprite.width];
				}
			}
			if (component.outline >= 1)
				copy.outline(1);
			if (component.outline >= 2)
				copy.outline(0xffffff);
			if (component.shadowColor != 0)
				copy.shadow(component.shadowColor);
			return copy;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Renderer.styled(" + (sprite != null ? "{...}" : "null") + ','
					+ (component != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The lit model a model component shows, by its source: the design appearance for modelKind 5
	 * (content types 327, 328), an item with its count (script opcode 1200), else by modelType: 1 a
	 * model id, 2 an NPC's head (1201), 3 the local player's look (1202). Null while a part is not
	 * loaded.
	 */
	static final ProjectedModel modelOf(InterfaceComponent component) {
		try {
			if (component.modelKind == 5)
				return Appearance.local.getBodyModel(0);
			if (component.itemId != -1)
				return Npc.getObjectDef(component.itemId, (byte) -126).buildModel(component.itemCount, 79);
			if (component.modelType == 3)
				return Text.localPlayer == null || Text.localPlayer.appearance == null ? null
						: Text.localPlayer.appearance.getBodyModel(0);
			if (component.modelId < 0)
				return null;
			Model data = component.modelType == 2 ? NpcTypes.get(component.modelId, 3920).getHeadModel(false)
					: Model.loadModel(Caches.models, component.modelId, 0);
			return data == null ? null : data.projectToScreen(64, 768, -50, -10, -50);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Renderer.modelOf(" + (component != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The index of the tooltip component (type 8) under the mouse in the screen area (0 main, 1
	 * sidebar, 2 chat) as SceneLoader.sortEntries hands it on, or -1.
	 */
	static final int tooltipOf(int area) {
		if (area == 0)
			return Flashes.overlayFlashInterface;
		if (area == 1)
			return SidebarFlash.flashInterface;
		if (area == 2)
			return MenuBox.chatFlashInterface;
		return -1;
	}

	/**
	 * A tooltip's text box over its component: a flat pale box with a dark edge (the files name no
	 * art for it) and the text in the component's font and colour.
	 */
	static final void drawTooltip(InterfaceComponent component, int x, int y) {
		try {
			if (component.text == null)
				return;
			RasterCanvas.fillRect(x, y, component.width, component.height, 0xffffa0);
			RasterCanvas.drawRect(x, y, component.width, component.height, 0);
			Font font = fontFor(component.font);
			if (font != null)
				font.drawInBox(component.text, x + 3, y, component.width - 6, component.height, component.textColor,
						component.textShadow ? 0 : -1, component.horizontalAlign, 1, component.lineHeight);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Renderer.drawTooltip(" + (component != null ? "{...}" : "null") + ',' + x + ',' + y + ')');
		}
	}

	// The changes since the last event pass, whose transmit listeners that pass runs: a varp
	// (ConfigSync.apply, FlagWriter.write), an item container (the items packet), a skill (the
	// skill packet), a chat line (Input.addMessage). GameTicker clears them after the pass.
	static boolean varTransmit;
	static boolean invTransmit;
	static boolean statTransmit;
	static boolean chatTransmit;

	/**
	 * The event pass of one component: a model's animation steps by a tick, its timer listener every tick, the transmit listeners after
	 * a change, the hover listeners when the mouse enters or leaves its box (the target ones too
	 * while an item or a spell is selected) and each tick while over it, the wheel's listener when
	 * the wheel turns over it, and the click listener on a click inside it, then while the button
	 * stays held the click repeat (the mouse over it) or the hold (the mouse off it), and the
	 * release. A press on a component that is dragged or dropped starts its drag in the screen
	 * area area (0 main, 1 sidebar, 2 chat, 3 full screen), which NpcType.processDrag
	 * advances each tick and ends on release as a click, a menu or a drop; the press is used up.
	 */
	static final void handleEvents(InterfaceComponent component, int x, int y, int area) {
		if (component.type == 6 && component.animation != -1)
			animate(component);
		int mouseX = SceneObjectLoader.mouseX;
		int mouseY = EnumType.mouseY;
		boolean inside = mouseX >= x && mouseY >= y && mouseX < x + component.width && mouseY < y + component.height;
		if (component.onTimer != null)
			ScriptRunner.executeScript(component.onTimer, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (varTransmit && component.onVarTransmit != null)
			ScriptRunner.executeScript(component.onVarTransmit, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (invTransmit && component.onInvTransmit != null)
			ScriptRunner.executeScript(component.onInvTransmit, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (statTransmit && component.onStatTransmit != null)
			ScriptRunner.executeScript(component.onStatTransmit, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (chatTransmit && component.onChatTransmit != null)
			ScriptRunner.executeScript(component.onChatTransmit, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (inside && !component.mouseOver && component.onMouseOver != null)
			ScriptRunner.executeScript(component.onMouseOver, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (!inside && component.mouseOver && component.onMouseLeave != null)
			ScriptRunner.executeScript(component.onMouseLeave, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		// An item selected for use or a spell selected for casting (SceneMenu's two modes).
		boolean targeting = SceneObjectLoader.selectionMode == 1 || SelectionState.targetMode;
		if (targeting && inside && !component.mouseOver && component.onTargetEnter != null)
			ScriptRunner.executeScript(component.onTargetEnter, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		if (targeting && !inside && component.mouseOver && component.onTargetLeave != null)
			ScriptRunner.executeScript(component.onTargetLeave, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		component.mouseOver = inside;
		if (inside && component.onMouseRepeat != null)
			ScriptRunner.executeScript(component.onMouseRepeat, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
		// The wheel's turn of this tick (negative up), handed on as the op index.
		if (inside && Settings.scrollSpeed != 0 && component.onScroll != null)
			ScriptRunner.executeScript(component.onScroll, Settings.scrollSpeed, (byte) 78, null, mouseY - y, component,
					mouseX - x);
		// A press on the component in an earlier tick: while the button stays held, the click
		// repeats each tick with the mouse over the component and the component is held with
		// the mouse off it (one of the two a tick, never both); the release ends the press.
		if (component.pressed) {
			if (MouseButtons.heldButton == 1) {
				Object[] listener = inside ? component.onClickRepeat : component.onHold;
				if (listener != null)
					ScriptRunner.executeScript(listener, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
			} else {
				component.pressed = false;
				if (component.onRelease != null)
					ScriptRunner.executeScript(component.onRelease, 0, (byte) 78, null, mouseY - y, component, mouseX - x);
			}
		}
		int clickX = SceneObjectLoader.clickX;
		int clickY = EnumType.clickY;
		if (Mouse.clickButton == 1 && clickX >= x && clickY >= y && clickX < x + component.width
				&& clickY < y + component.height)
			component.pressed = true;
		if (Mouse.clickButton == 1 && component.onClick != null && clickX >= x && clickY >= y
				&& clickX < x + component.width && clickY < y + component.height)
			ScriptRunner.executeScript(component.onClick, 0, (byte) 78, null, clickY - y, component, clickX - x);
		if (Mouse.clickButton == 1 && ResourceLoader.activeState == 0 && clickX >= x && clickY >= y
				&& clickX < x + component.width && clickY < y + component.height
				&& (component.dragHandler != null || component.onDragComplete != null
						|| WidgetEvents.getEvents(0, component) != null)) {
			WidgetDrag.current = component;
			Widget.layoutMode = area;
			// The grab point within the component, and the start of the drag relative to the
			// component it started in (itself), from which the dead zone is measured.
			DragOrigin.offsetX = clickX - x;
			DragState.offsetY = clickY - y;
			component.sourceId = component.id;
			component.dragStartX = component.scrollX;
			component.dragStartY = component.scrollY;
			WidgetTree.dragCycles = 0;
			DragFlags.active = false;
			if (component.onDragStart != null)
				ScriptRunner.executeScript(component.onDragStart, 0, (byte) 78, null, clickY - y, component, clickX - x);
			// Neither the menu nor the game view takes the press (no walk under the interface).
			Mouse.clickButton = 0;
			MouseInput.clickType = 0;
		}
	}

	/**
	 * Steps a model component's animation by one tick as an actor's is stepped: animationFrame is
	 * the frame and animationTicks the ticks spent in it (both zeroed by MidiPlayer.resetAnimations); a
	 * frame stays up for its duration, and past the last frame the sequence goes back by its loop
	 * offset.
	 */
	static final void animate(InterfaceComponent component) {
		try {
			SequenceType sequence = WidgetLookup.get(-24669, component.animation);
			if (sequence.frameIds == null)
				return;
			component.animationTicks++;
			if (component.animationFrame < sequence.frameIds.length
					&& component.animationTicks > AnimationUpdater.frameLength(sequence, component.animationFrame)) {
				component.animationTicks = 1;
				component.animationFrame++;
			}
			if (component.animationFrame >= sequence.frameIds.length) {
				component.animationFrame -= sequence.shape == -1 ? sequence.frameIds.length : sequence.shape;
				if (component.animationFrame < 0 || component.animationFrame >= sequence.frameIds.length)
					component.animationFrame = 0;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Renderer.animate(" + (component != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The font of a component by the font group id: 0 small, 1 regular, 2 bold.
	 */
	static final Font fontFor(int id) {
		if (id == 0 && MapRegionLoader.font != null)
			return MapRegionLoader.font;
		if (id == 2 && Fonts.bold != null)
			return Fonts.bold;
		return FontCache.chatFont;
	}

	/**
	 * The first frame of a sprite group of the sprite archive, kept in a cache of the sprites
	 * already decoded.
	 */
	static final Sprite spriteFor(int group) {
		Sprite sprite = (Sprite) IsaacRandom.spriteCache.getNode(0, 0x100000000L + group);
		if (sprite != null)
			return sprite;
		if (TitleArchives.spriteArchive == null)
			return null;
		Sprite[] frames = ListNode.loadSprites(group, 16267, 0, TitleArchives.spriteArchive);
		if (frames == null || frames.length == 0)
			return null;
		IsaacRandom.spriteCache.putNode(frames[0], -901, 0x100000000L + group);
		return frames[0];
	}

	/**
	 * Whether a hidden container is shown anyway: a component under the mouse in its screen area
	 * names it as its hover target (the hover of each area as SceneLoader.sortEntries hands it on:
	 * the main area and the full-screen interface, the sidebar, the chat area).
	 */
	private static boolean shownByHover(InterfaceComponent component, int area) {
		int hovered = area == 1 ? InterfaceComponent.sidebarWidget : area == 2 ? ChatHover.widgetId : ViewportHover.widgetId;
		return component.type == 0 && hovered == component.id;
	}

	/**
	 * Takes the redraw flag of the frame; components flagged by InterfaceComponent.invalidate are
	 * drawn again whole.
	 */
	static final void startFrame() {
		if (redrawAll) {
			redrawAll = false;
			TabRedraw.dirty = true;
			SidebarRedraw.dirty = true;
			ChatState.redrawChatbox = true;
		}
	}
}
