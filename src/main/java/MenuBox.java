/**
 * The right-click menu once it is open: its box in the frame, drawn over everything, and the
 * entry under a point. The entries themselves are MenuState.entryCount rows of MenuLabels,
 * MenuActions, MenuArgs, NodeQueue.secondArgs and MenuSlots; the top row is the last entry.
 */
final class MenuBox {
	// The interface of each sidebar tab, -1 for none.
	static int[] sidebarInterfaces = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };
	static int chatFlashInterface = -1;
	static int x;
	static int y;
	static int width;
	static int height;
	static Text title = ItemType.createText((byte) -66, "Options");

	private static Font font() {
		return Fonts.bold != null ? Fonts.bold : FontCache.chatFont;
	}

	/**
	 * Opens the menu at the last click, as wide as its widest entry, kept inside the frame area
	 * (game view, sidebar, chat box, or the whole frame) the click was in.
	 */
	static final void openMenu(byte check) {
		try {
			Font font = font();
			int widest = font.textWidth(title);
			for (int entry = 0; entry < MenuState.entryCount; entry++) {
				int entryWidth = font.textWidth(MenuLabels.labels[entry]);
				if (entryWidth > widest)
					widest = entryWidth;
			}
			width = widest + 8;
			height = 15 * MenuState.entryCount + 22;
			int clickX = SceneObjectLoader.clickX;
			int clickY = EnumType.clickY;
			int left = 0, top = 0, right = 765, bottom = 503;
			if (clickX >= 4 && clickY >= 4 && clickX < 516 && clickY < 338) {
				left = 4;
				top = 4;
				right = 516;
				bottom = 338;
			} else if (clickX >= 553 && clickY >= 205 && clickX < 743 && clickY < 466) {
				left = 553;
				top = 205;
				right = 743;
				bottom = 466;
			} else if (clickX >= 17 && clickY >= 357 && clickX < 496 && clickY < 453) {
				left = 17;
				top = 357;
				right = 496;
				bottom = 453;
			}
			x = Math.max(left, Math.min(clickX - width / 2, right - width));
			y = Math.max(top, Math.min(clickY, bottom - height));
			if (width > right - left)
				x = left;
			// Open: SceneLoader.sortEntries keeps the entries as they are until it closes.
			ResourceLoader.activeState = 1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MenuBox.openMenu(" + check + ')');
		}
	}

	/**
	 * The entry whose row holds the point, or -1.
	 */
	static final int entryAt(int pointX, int pointY) {
		if (pointX < x || pointX >= x + width)
			return -1;
		for (int row = 0; row < MenuState.entryCount; row++) {
			int baseline = y + 31 + row * 15;
			if (pointY > baseline - 13 && pointY < baseline + 3)
				return MenuState.entryCount - 1 - row;
		}
		return -1;
	}

	/**
	 * Draws the top entry's text at the top left of the game view while the menu is closed, with
	 * the number of other options when there are more than Cancel.
	 */
	static final void drawHoverText(int check) {
		try {
			if (ResourceLoader.activeState != 0 || MenuState.entryCount < 2)
				return;
			Text text = MenuLabels.labels[MenuState.entryCount - 1];
			if (MenuState.entryCount > 2)
				text = Flags.concat(-84, new Text[] { text, SceneObjectLoader.tooltipText,
						IsaacRandom.toText(MenuState.entryCount - 2, -99), GameTicker.moreOptionsLabel });
			font().drawString(text, 8, 19, 0xffffff, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MenuBox.drawHoverText(" + check + ')');
		}
	}

	/**
	 * Draws the open menu: a title bar, then the entries from the top one down, the one under the
	 * mouse in yellow.
	 */
	static final void draw(int check) {
		try {
			if (ResourceLoader.activeState == 0)
				return;
			Font font = font();
			RasterCanvas.fillRect(x, y, width, height, 0x5d5447);
			RasterCanvas.fillRect(x + 1, y + 1, width - 2, 16, 0);
			RasterCanvas.drawRect(x + 1, y + 18, width - 2, height - 19, 0);
			font.drawString(title, x + 3, y + 14, 0x5d5447, -1);
			int hovered = entryAt(SceneObjectLoader.mouseX, EnumType.mouseY);
			for (int row = 0; row < MenuState.entryCount; row++) {
				int entry = MenuState.entryCount - 1 - row;
				font.drawString(MenuLabels.labels[entry], x + 3, y + 31 + row * 15, entry == hovered ? 0xffff00 : 0xffffff, 0);
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "MenuBox.draw(" + check + ')');
		}
	}
}
