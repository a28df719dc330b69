/**
 * Builds the 3D scene from the loaded map, draws it each frame, and adds right-click menu entries
 * for NPC types. buildGeometry reads the per-plane map arrays (tile flags, heights, underlay and
 * overlay ids, shapes, rotations, shadows) and turns them into collision marks, lit and
 * colour-blended scene tiles, bridges and merged occluders. It then nulls most of those per-plane
 * arrays, so it must run after a map load and once per load. draw derives the camera from the
 * focus point, adds players, NPCs and effects, renders through GameShell.scene, and reads back the
 * tile picked under the mouse or click. addLocation appends entries through SceneLoader.addEntry
 * according to the current selection mode.
 */
abstract class SceneRenderer {
	abstract void setMode(int i);
	abstract void refreshLayer(int i);
	abstract int sampleHeight(int i, int j, int k);
	/**
	 * Drops the references held by fallbackKind, activeState and scratchBuffer.
	 */
	public static void clearScene(int i) {
		try {
			if (i < 14)
				buildGeometry(91, null, null);
			fallbackKind = null;
			activeState = null;
			scratchBuffer = null;
		} catch (RuntimeException runtimeexception) {
			// Runtime failures are rethrown wrapped with the method name and its arguments, as
			// addLocation, buildGeometry and draw also do.
			throw ExceptionWrapper.wrap(runtimeexception,
					("SceneRenderer.clearScene(" + i + ')'));
		}
	}
	public SceneRenderer() {
	}
	/**
	 * Adds the menu entries for one NPC type standing at local tile (localX, localY); key is
	 * passed unchanged to every entry so the chosen entry can find the NPC again.
	 */
	static final void addLocation(int key, int localX, NpcType location,
			byte guard, int localY) {
		try {
			invocations++;
			// No entries are added once the menu already holds 400.
			if (MenuState.entryCount >= 400)
				return;
			// A type with child ids is swapped for the child getChild returns, which may be null
			// and is checked next.
			if (location.childIds != null)
				location = location.getChild(-1);
			if (location == null)
				return;
			if (!location.interactive)
				return;
			Text spriteKey = location.name;
			// A nonzero combatLevel adds a level label, formatted from the player's level and
			// combatLevel, to the entry name.
			if (location.combatLevel != 0)
				spriteKey = (Flags
						.concat(-73,
								(new Text[] {
										spriteKey,
										LevelColors
												.format(
														Text.localPlayer.combatLevel,
														-1,
														location.combatLevel),
										SequenceType.labelC, TextParts.levelLabel,
										IsaacRandom.toText(
												location.combatLevel,
												-99),
										ClientScript.closingText })));
			// Selection mode 1 gives a single entry with action 42, labelled by the use label, the
			// separator and the NPC text.
			if (SceneObjectLoader.selectionMode == 1) {
				SceneLoader.addEntry(
						Flags
								.concat(
										(-103),
										(new Text[] { MenuText.useLabel, MenuLabels.separator,
												spriteKey })),
						false, 42, MenuLabels.selectedAction, localX,
						localY, key);
				ItemUseStats.count++;
			} else if (SelectionState.targetMode) {
				// In target mode an entry (action 41) is added only when bit 2 of selectedFlags is
				// set; otherwise the NPC adds nothing.
				if ((SelectionFlags.selectedFlags & 2) == 2) {
					SceneLoader.addEntry(
							Flags
									.concat(
											(-77),
											(new Text[] { Config.menuTitle, MenuLabels.separator,
													spriteKey })),
							false, 41, ScriptEngine.actionLabel,
							localX, localY, key);
					SpellUseStats.count++;
				}
			} else {
				// Normal mode: the NPC's own options, then examine. The loops below read slots 0
				// to 4, so a non-null options array needs at least five entries.
				OptionStats.count++;
				Text[] models = location.options;
				// When hasChanged is set, the options pass through filterActions before any are
				// shown.
				if (WorldOverlayRenderer.hasChanged)
					models = ClientUtil
							.filterActions(false, models);
				if (models
						!= null) {
					// The first pass adds every option that does not match hiddenOption, visiting
					// slots 4 down to 0. Slot maps to action as 0→2, 1→46, 2→44, 3→50, 4→27.
					int slot = 4;
					for (; slot > -1; slot--) {
						if (models[slot] != null
								&& (!(models[slot]).matches(MenuState.hiddenOption, 60))) {
							HiddenOptionStats.count++;
							int action = 0;
							if (slot == 0)
								action = 2;
							if (slot == 1)
								action = 46;
							if (slot == 2)
								action = 44;
							if (slot == 3)
								action = 50;
							if (slot == 4)
								action = 27;
							SceneLoader.addEntry(
									Flags
											.concat(
													(-123),
													(new Text[] {
															GlobalState.optionPrefix, spriteKey })),
									false, action,
									models[slot],
									localX, localY, key);
						}
					}
				}
				// The second pass adds only the options matching hiddenOption, with the same
				// slot-to-action codes.
				if (models != null) {
					for (int slot = 4; slot > -1; slot--) {
						if (models[slot] != null
								&& models[slot].matches(MenuState.hiddenOption, 60)) {
							VisibleOptionStats.bulkCount++;
							int offset = 0;
							int action = 0;
							// An NPC of higher combat level than the local player shifts these
							// action codes by 2000. For example, slot 1 gives action 2046 instead
							// of 46.
							if (Text.localPlayer.combatLevel < location.combatLevel)
								offset = 2000;
							if (slot == 0)
								action = offset + 2;
							if (slot == 1)
								action = offset + 46;
							if (slot == 2)
								action = offset + 44;
							if (slot == 3)
								action = offset + 50;
							if (slot == 4)
								action = offset + 27;
							SceneLoader.addEntry(
									Flags
											.concat(
													(-84),
													(new Text[] {
															GlobalState.optionPrefix, spriteKey })),
									false, action,
									models[slot],
									localX, localY, key);
						}
					}
				}
				// Every normal-mode NPC ends with an examine entry, action 1004.
				SceneLoader
						.addEntry
						(Flags
								.concat(
										(-117),
										(new Text[] { GlobalState.optionPrefix,
												spriteKey })),
								false, 1004, MapData.examineOption, localX,
								localY, key);
			}
			// A guard of -111 or lower returns before lastMode is set; any higher guard sets it to
			// -61.
			if (guard <= -111)
				return;
			lastMode = -61;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("SceneRenderer.addLocation(" + key + ',' + localX + ','
							+ (location != null ? "{...}" : "null") + ','
							+ guard + ',' + localY + ')'));
		}
	}
	/**
	 * Builds every tile of the 4 planes × 104 × 104 map into scene. collisionMaps is indexed by
	 * the level a tile finally belongs to.
	 */
	static final void buildGeometry(int guard, Scene scene,
			CollisionMap[] collisionMaps) {
		try {
			sceneCalls++;
			for (int plane = 0; plane < 4; plane++) {
				for (int x = 0; x < 104; x++) {
					for (int y = 0; y < 104; y++) {
						// Tiles with flag bit 0x1 are marked blocked.
						if ((MapData.tileFlags[plane][x][y] & 0x1) == 1) {
							int level = plane;
							// A plane-1 tile with bit 0x2 moves the mark one level down. A blocked
							// plane-2 tile therefore marks collisionMaps[1], while plane 0 gives
							// level -1 and is skipped.
							if ((MapData.tileFlags[1][x][y] & 0x2) == 2)
								level--;
							if (level >= 0)
								collisionMaps[level].markBlocked(x, y, (byte) 115);
						}
					}
				}
			}
			// Each build nudges both offsets by a random step of -2 to +2, since (int)(5 × random)
			// is 0 to 4. The lightness offset is then clamped to ±16 and the hue offset to ±8.
			Npc.randomOffset += (int) (5.0 * Math.random()) - 2;
			Archive.hueOffset += (int) (5.0 * Math.random()) - 2;
			if (Npc.randomOffset < -16)
				Npc.randomOffset = -16;
			if (Npc.randomOffset > 16)
				Npc.randomOffset = 16;
			if (Archive.hueOffset < -8)
				Archive.hueOffset = -8;
			if (Archive.hueOffset > 8)
				Archive.hueOffset = 8;
			for (int plane = 0; plane < 4; plane++) {
				byte[][] shadows = Lighting.shadowIntensity[plane];
				// sqrt(5100) truncates to 71, and (768 × 71) >> 8 = 213. 5100 is 50² + 10² + 50²,
				// the squared length of the light vector (-50, -10, -50) later passed to
				// applyLighting.
				int lightDivisor = (768 * (int) Math.sqrt(5100.0)) >> 8;
				// Slope lighting minus the smoothed shadow intensity.
				for (int y = 1; y < 103; y++) {
					for (int x = 1; x < 103; x++) {
						// Central differences of corner heights give the slope. length = sqrt(sx²
						// + sy² + 65536) scales the normal to 256. A flat tile gets length 256,
						// normalZ 256, and light = 96 + (-2560 / 213) = 96 - 12 = 84.
						int slopeX = (MapData.tileHeights[plane][x + 1][y]
								- MapData.tileHeights[plane][x - 1][y]);
						int slopeY = (MapData.tileHeights[plane][x][y + 1]
								- MapData.tileHeights[plane][x][y - 1]);
						int length = (int) Math.sqrt(slopeX * slopeX + slopeY * slopeY
								+ 65536);
						int normalY = (slopeY << 8) / length;
						int normalX = (slopeX << 8) / length;
						int normalZ = 65536 / length;
						// The smoothed shadow weights the centre by a half, the x-1 and y-1
						// neighbours by a quarter, and the x+1 and y+1 neighbours by an eighth.
						int shadow = ((shadows[x][y + 1] >> 3)
								+ (shadows[x][y - 1] >> 2)
								+ (shadows[x + 1][y] >> 3)
								+ (shadows[x - 1][y] >> 2)
								+ (shadows[x][y] >> 1));
						int light = (96 + (((-50 * normalY + normalZ * -10
								- 50 * normalX) / lightDivisor)));
						// tileShading is one 2D array shared by all planes, so each plane
						// overwrites the previous plane's values.
						CollisionMap.tileShading[x][y] = light - shadow;
					}
				}
				// The per-row accumulators restart at zero for each plane, because the sliding
				// window below only adds and subtracts.
				for (int y = 0; y < 104; y++) {
					BlendTables.blendHue[y] = 0;
					ColorBuffers.blendSaturation[y] = 0;
					CollisionMap.blendLightness[y] = 0;
					RenderState.blendHueMultiplier[y] = 0;
					ScriptFrame.blendCount[y] = 0;
				}
				// Blend underlay colours over a sliding window of neighbouring tiles.
				for (int x = -5; x < 109; x++) {
					for (int y = 0; y < 104; y++) {
						// At column step x, column x+5 is added and column x-5 removed, so the row
						// sums cover columns x-4 to x+5. x runs from -5 to 108 so the window fills
						// and drains past both edges.
						if (x + 5 >= 0 && x + 5 < 104) {
							int underlayId = 255 & FloorOverlay.underlayIds[plane][x + 5][y];
							if (underlayId > 0) {
								FloorUnderlay underlay = Archive.getUnderlay(underlayId - 1,
										(byte) -119);
								BlendTables.blendHue[y] += underlay.chroma;
								ColorBuffers.blendSaturation[y] += underlay.hue;
								CollisionMap.blendLightness[y] += underlay.lightness;
								RenderState.blendHueMultiplier[y] += underlay.saturation;
								ScriptFrame.blendCount[y]++;
							}
						}
						if (x - 5 >= 0 && x - 5 < 104) {
							int underlayId = 255 & FloorOverlay.underlayIds[plane][x - 5][y];
							if (underlayId > 0) {
								FloorUnderlay underlay = Archive.getUnderlay(underlayId - 1, (byte) 40);
								BlendTables.blendHue[y] -= underlay.chroma;
								ColorBuffers.blendSaturation[y] -= underlay.hue;
								CollisionMap.blendLightness[y] -= underlay.lightness;
								RenderState.blendHueMultiplier[y] -= underlay.saturation;
								ScriptFrame.blendCount[y]--;
							}
						}
					}
					// Only columns 1 to 102 produce tiles, since the corner lookups read x+1 and
					// y+1.
					if (x >= 1 && x < 103) {
						int hueSum = 0;
						int multiplierSum = 0;
						int saturationSum = 0;
						int count = 0;
						int lightnessSum = 0;
						// The same add-and-remove window over rows gives, at row y, sums over a 10
						// × 10 block of columns x-4 to x+5 and rows y-4 to y+5.
						for (int y = -5; y < 109; y++) {
							if (y + 5 >= 0 && y + 5 < 104) {
								count += ScriptFrame.blendCount[y + 5];
								multiplierSum += RenderState.blendHueMultiplier[y + 5];
								saturationSum += ColorBuffers.blendSaturation[y + 5];
								hueSum += BlendTables.blendHue[y + 5];
								lightnessSum += CollisionMap.blendLightness[y + 5];
							}
							if (y - 5 >= 0 && y - 5 < 104) {
								count -= ScriptFrame.blendCount[y - 5];
								multiplierSum -= RenderState.blendHueMultiplier[y - 5];
								hueSum -= BlendTables.blendHue[y - 5];
								lightnessSum -= CollisionMap.blendLightness[y - 5];
								saturationSum -= ColorBuffers.blendSaturation[y - 5];
							}
							// && binds tighter than ||, so a low-memory build still draws a tile
							// with plane-0 flag 0x2, or one with flag 0x10 clear whose render
							// level equals the current plane.
							if (y >= 1 && y < 103
									&& (!RenderSettings.lowMemory
											|| ((MapData.tileFlags[0][x][y] & 0x2) != 0)
											|| ((MapData.tileFlags[plane][x][y]
													& 0x10)) == 0
											&& TileLevels.getRenderLevel(x, 0, plane, y) == LoadScreen.currentPlane)) {
								// minPlane ends as the lowest plane that produced a drawn tile.
								if (SceneBounds.minPlane > plane)
									SceneBounds.minPlane = plane;
								int underlayId = 255 & FloorOverlay.underlayIds[plane][x][y];
								int overlayId = 255 & MapData.overlayIds[plane][x][y];
								if (underlayId > 0 || overlayId > 0) {
									// Corner naming: Sw is (x, y), Se is (x+1, y), Ne is (x+1,
									// y+1), Nw is (x, y+1). Heights and shading are read at these
									// four corners.
									int heightSe = (MapData.tileHeights[plane][x + 1][y]);
									int heightSw = (MapData.tileHeights[plane][x][y]);
									int heightNe = ((MapData.tileHeights[plane][x + 1][y + 1])
											);
									int shadeNe = ((CollisionMap.tileShading[x + 1][y + 1])
											);
									int shadeSw = CollisionMap.tileShading[x][y];
									int heightNw = (MapData.tileHeights[plane][x][y + 1]);
									int shadeNw = CollisionMap.tileShading[x][y + 1];
									int shadeSe = CollisionMap.tileShading[x + 1][y];
									// Both colours stay -1 for a tile without underlay, which the
									// tile calls receive as-is.
									int shiftedHsl = -1;
									int baseHsl = -1;
									if (underlayId > 0) {
										// The block averages are built from underlay.hue (as
										// saturation) and underlay.lightness. Hue is 256 × Σchroma
										// / Σsaturation.
										int saturation = saturationSum / count;
										int hue = 256 * hueSum / multiplierSum;
										int lightness = lightnessSum / count;
										baseHsl = HslColor.packHsl(saturation, (byte) -93, hue, lightness);
										// The shifted colour adds the random offsets: lightness
										// clamps to 0–255, and hue wraps with & 0xff, so 250 + 8
										// becomes 2.
										int shiftedLightness = Npc.randomOffset + lightness;
										int shiftedHue = (hue + Archive.hueOffset) & 0xff;
										if (shiftedLightness >= 0) {
											if (shiftedLightness > 255)
												shiftedLightness = 255;
										} else
											shiftedLightness = 0;
										shiftedHsl = HslColor.packHsl(saturation, (byte) -120, shiftedHue, shiftedLightness);
									}
									// On planes above 0, a tile whose four corner heights are
									// equal and that has no non-occluding overlay gets occlusion
									// bits. 2340 is 4 + 32 + 256 + 2048, the floorMask values the
									// occluder pass uses for top levels 0 to 3.
									if (plane > 0) {
										boolean flat = true;
										if (underlayId == 0
												&& (InterfaceComponent.overlayShapes[plane][x][y] != 0))
											flat = false;
										if (overlayId > 0) {
											FloorOverlay overlay = NodeRing.loadFloorOverlay(overlayId - 1,
													-24761);
											if (!overlay.occludes)
												flat = false;
										}
										if (flat
												&& heightSw == heightSe
												&& heightSw == heightNe
												&& heightSw == heightNw) {
											TileOcclusion.occlusionFlags[plane][x][y] = CullingBits
													.update(TileOcclusion.occlusionFlags[plane][x][y],
															2340);
										}
									}
									// The underlay minimap colour uses the shifted colour at light
									// 96, and stays 0 when there is no underlay.
									int underlayMinimapColor = 0;
									if (shiftedHsl != -1)
										underlayMinimapColor = GameShell.colorPalette[(FloorOverlay.adjustLightness((96), (byte) -114, shiftedHsl))];
									if (overlayId > 0) {
										// Overlay shapes are passed plus one, so overlay tiles use
										// shapes from 1 while underlay-only tiles pass shape 0.
										int shape = 1 + InterfaceComponent.overlayShapes[plane][x][y];
										byte rotation = OverlayLayout.overlayRotations[plane][x][y];
										FloorOverlay overlay = NodeRing.loadFloorOverlay(overlayId - 1,
												-24761);
										int texture = overlay.texture;
										int overlayHsl;
										int overlayColor;
										// A textured overlay takes the texture's average colour
										// and HSL -1. The rgb value 16711935 gives texture -1,
										// both colours -2 and no overlay minimap colour. Any other
										// overlay uses its own HSL plus the random offsets.
										if (texture >= 0) {
											overlayHsl = -1;
											overlayColor = GameShell.textures.getAverageColor(texture, (byte) 3);
										} else if (overlay.rgb == 16711935) {
											texture = -1;
											overlayHsl = -2;
											overlayColor = -2;
										} else {
											overlayHsl = HslColor
													.packHsl(overlay.saturation,
															(byte) -103,
															overlay.hue,
															overlay.lightness);
											int hue = (overlay.hue + Archive.hueOffset) & 0xff;
											int lightness = (overlay.lightness + Npc.randomOffset);
											if (lightness < 0)
												lightness = 0;
											else if (lightness > 255)
												lightness = 255;
											overlayColor = HslColor.packHsl(overlay.saturation, (byte) -117, hue, lightness);
										}
										int overlayMinimapColor = 0;
										if (overlayColor != -2)
											overlayMinimapColor = GameShell.colorPalette[(HslColor.applyLight(overlayColor,
													96, 0))];
										// A secondaryRgb other than -1 replaces the overlay
										// minimap colour with the secondary HSL, shifted and
										// clamped the same way.
										if (overlay.secondaryRgb != -1) {
											int hue = ((overlay.secondaryHue
													+ Archive.hueOffset) & 0xff);
											int lightness = (overlay.secondaryLightness + Npc.randomOffset);
											if (lightness < 0)
												lightness = 0;
											else if (lightness > 255)
												lightness = 255;
											int secondaryHsl = HslColor.packHsl(overlay.secondarySaturation,
													(byte) -110, hue, lightness);
											overlayMinimapColor = GameShell.colorPalette[(HslColor.applyLight(secondaryHsl, 96, 0))];
										}
										// The underlay corners use the unshifted block colour lit
										// by each corner's shading. The overlay corners use
										// overlayHsl lit the same way.
										scene.addTile(plane, x, y, shape,
												rotation, texture, heightSw, heightSe, heightNe,
												heightNw, FloorOverlay.adjustLightness(shadeSw, (byte) -115,
														baseHsl),
												FloorOverlay.adjustLightness(shadeSe, (byte) -120,
														baseHsl),
												FloorOverlay.adjustLightness(
														shadeNe,
														(byte) -114,
														baseHsl),
												FloorOverlay.adjustLightness(
														shadeNw,
														(byte) -111,
														baseHsl),
												HslColor.applyLight(overlayHsl, shadeSw, 0),
												HslColor.applyLight(overlayHsl, shadeSe, 0),
												HslColor.applyLight(overlayHsl, shadeNe, 0),
												HslColor.applyLight(overlayHsl, shadeNw, 0),
												underlayMinimapColor, overlayMinimapColor);
									} else
										scene.addTile(plane, x, y, 0, 0, -1,
												heightSw, heightSe, heightNe, heightNw,
												FloorOverlay.adjustLightness(shadeSw, (byte) -115,
														baseHsl),
												FloorOverlay.adjustLightness(shadeSe, (byte) -127,
														baseHsl),
												FloorOverlay.adjustLightness(shadeNe, (byte) -115,
														baseHsl),
												FloorOverlay.adjustLightness(shadeNw, (byte) -110,
														baseHsl),
												0, 0, 0, 0, underlayMinimapColor, 0);
								}
							}
						}
					}
				}
				// Every interior tile gets its render level stored, including tiles skipped above.
				for (int y = 1; y < 103; y++) {
					for (int x = 1; x < 103; x++)
						scene.setTileLevel(plane, x, y, TileLevels.getRenderLevel(x, 0, plane, y));
				}
				// The per-plane inputs are released once the plane is built. A second build on the
				// same data would find these arrays null.
				FloorOverlay.underlayIds[plane] = null;
				MapData.overlayIds[plane] = null;
				InterfaceComponent.overlayShapes[plane] = null;
				OverlayLayout.overlayRotations[plane] = null;
				Lighting.shadowIntensity[plane] = null;
			}
			// The light vector matches the one the lightDivisor above was derived from.
			scene.applyLighting(-50, -10, -50);
			for (int x = 0; x < 104; x++) {
				for (int y = 0; y < 104; y++) {
					// Plane-1 tiles with flag bit 0x2 become bridges, the same bit that lowered
					// their collision level.
					if ((MapData.tileFlags[1][x][y] & 0x2) == 2)
						scene.addBridge(x, y);
				}
			}
			// Each top level uses its own three occlusion bits, shifted 3 places per level: level
			// 0 uses 1, 2, 4; level 1 uses 8, 16, 32; level 3 uses 512, 1024, 2048.
			int wallYMask = 1;
			int wallXMask = 2;
			int floorMask = 4;
			// clearScene(24) skips its own buildGeometry branch, because 24 is not below 14.
			if (guard > -90)
				clearScene(24);
			// Merge occlusion flags into rectangular occluders.
			for (int topLevel = 0; topLevel < 4; topLevel++) {
				if (topLevel > 0) {
					wallYMask <<= 3;
					wallXMask <<= 3;
					floorMask <<= 3;
				}
				// Indices 0 to 104 are scanned, so each occlusionFlags plane is read with both
				// dimensions up to 104.
				for (int level = 0; level <= topLevel; level++) {
					for (int y = 0; y <= 104; y++) {
						for (int x = 0; x <= 104; x++) {
							// A wall flag is grown into the longest run along y at this x, then
							// extended down and up through levels while the whole run stays
							// flagged.
							if ((TileOcclusion.occlusionFlags[level][x][y] & wallYMask) != 0) {
								int minY = y;
								int maxY = y;
								int minLevel = level;
								int maxLevel = level;
								for (; minY > 0 && ((TileOcclusion.occlusionFlags[level][x][minY - 1]
										& wallYMask) != 0); minY--) {
								}
								for (; (maxY < 104
										&& ((TileOcclusion.occlusionFlags[level][x][maxY + 1]
												& wallYMask) != 0)); maxY++) {
								}
								scanDown: for (; minLevel > 0; minLevel--) {
									for (int row = minY; row <= maxY; row++) {
										if ((TileOcclusion.occlusionFlags[minLevel - 1][x][row]
												& wallYMask) == 0)
											break scanDown;
									}
								}
								scanUp: for (; maxLevel < topLevel; maxLevel++) {
									for (int row = minY; row <= maxY; row++) {
										if ((TileOcclusion.occlusionFlags[maxLevel + 1][x][row]
												& wallYMask) == 0)
											break scanUp;
									}
								}
								// Area is run length times level count, and 8 is needed. For
								// example, 4 tiles over 2 levels is added, but 7 tiles on one
								// level is not.
								int area = ((maxY - minY + 1)
										* (-minLevel + maxLevel + 1));
								if (area >= 8) {
									int wallHeight = 240;
									int bottomHeight = MapData.tileHeights[minLevel][x][minY];
									// Occluder type 1 lies in the plane x × 128 and spans minY ×
									// 128 to (maxY + 1) × 128. Its top is the maxLevel height
									// minus 240 and its bottom the minLevel height.
									Scene.addOccluder(topLevel, 1, x * 128,
											x * 128, minY * 128,
											maxY * 128 + 128,
											(MapData.tileHeights[maxLevel][x][minY]
													- wallHeight),
											bottomHeight);
									// The used bits are cleared so later cells of the same run do
									// not produce duplicate occluders.
									for (int clearLevel = minLevel; clearLevel <= maxLevel; clearLevel++) {
										for (int row = minY; row <= maxY; row++)
											TileOcclusion.occlusionFlags[clearLevel][x][row] = Bits
													.and(TileOcclusion.occlusionFlags[clearLevel][x][row], ~wallYMask);
									}
								}
							}
							// The same merge along x at fixed y gives occluder type 2 spanning
							// minX × 128 to (maxX + 1) × 128.
							if ((TileOcclusion.occlusionFlags[level][x][y] & wallXMask) != 0) {
								int minLevel = level;
								int maxLevel = level;
								int minX = x;
								int maxX = x;
								for (; (minX > 0
										&& ((TileOcclusion.occlusionFlags[level][minX - 1][y]
												& wallXMask) != 0)); minX--) {
								}
								for (; (maxX < 104
										&& ((TileOcclusion.occlusionFlags[level][maxX + 1][y]
												& wallXMask) != 0)); maxX++) {
								}
								scanDown: for (; minLevel > 0; minLevel--) {
									for (int column = minX; column <= maxX; column++) {
										if ((TileOcclusion.occlusionFlags[minLevel - 1][column][y]
												& wallXMask) == 0)
											break scanDown;
									}
								}
								scanUp: for (; maxLevel < topLevel; maxLevel++) {
									for (int column = minX; column <= maxX; column++) {
										if ((TileOcclusion.occlusionFlags[maxLevel + 1][column][y]
												& wallXMask) == 0)
											break scanUp;
									}
								}
								int area = ((-minLevel + (1 + maxLevel))
										* (1 + (-minX + maxX)));
								if (area >= 8) {
									int wallHeight = 240;
									int bottomHeight = MapData.tileHeights[minLevel][minX][y];
									Scene.addOccluder(topLevel, 2, minX * 128,
											128 * maxX + 128, y * 128,
											y * 128,
											(MapData.tileHeights[maxLevel][minX][y]
													- wallHeight),
											bottomHeight);
									for (int clearLevel = minLevel; clearLevel <= maxLevel; clearLevel++) {
										for (int column = minX; column <= maxX; column++)
											TileOcclusion.occlusionFlags[clearLevel][column][y] = Bits
													.and(TileOcclusion.occlusionFlags[clearLevel][column][y], ~wallXMask);
									}
								}
							}
							// A floor flag is grown along y, then widened west and east while
							// every row in the span stays flagged. It stays on a single level.
							if ((TileOcclusion.occlusionFlags[level][x][y] & floorMask) != 0) {
								int minX = x;
								int maxX = x;
								int minY = y;
								int maxY = y;
								for (; (minY > 0
										&& ((TileOcclusion.occlusionFlags[level][x][minY - 1]
												& floorMask) != 0)); minY--) {
								}
								for (; (maxY < 104
										&& ((TileOcclusion.occlusionFlags[level][x][maxY + 1]
												& floorMask) != 0)); maxY++) {
								}
								scanWest: for (; minX > 0; minX--) {
									for (int row = minY; row <= maxY; row++) {
										if ((TileOcclusion.occlusionFlags[level][minX - 1][row]
												& floorMask) == 0)
											break scanWest;
									}
								}
								scanEast: for (; maxX < 104; maxX++) {
									for (int row = minY; row <= maxY; row++) {
										if ((TileOcclusion.occlusionFlags[level][maxX + 1][row]
												& floorMask) == 0)
											break scanEast;
									}
								}
								int area = ((1 + (-minX + maxX))
										* (1 + (-minY + maxY)));
								// Floor occluders need 4 tiles, such as a 2 × 2 block. They are
								// type 4, with both heights taken from corner (minX, minY).
								if (area >= 4) {
									int floorHeight = MapData.tileHeights[level][minX][minY];
									Scene.addOccluder(topLevel, 4, minX * 128,
											128 * maxX + 128, minY * 128,
											maxY * 128 + 128, floorHeight, floorHeight);
									for (int column = minX; column <= maxX; column++) {
										for (int row = minY; row <= maxY; row++)
											TileOcclusion.occlusionFlags[level][column][row] = Bits
													.and(TileOcclusion.occlusionFlags[level][column][row], ~floorMask);
									}
								}
							}
						}
					}
				}
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception,
					("SceneRenderer.buildGeometry(" + guard + ',' + (scene != null ? "{...}" : "null") + ','
							+ (collisionMaps != null ? "{...}" : "null") + ')'));
		}
	}
	/**
	 * Cleared by clearScene.
	 */
	static Text fallbackKind = ItemType.createText((byte) -66, "Cabbage");
	/**
	 * Counts buildGeometry calls.
	 */
	static int sceneCalls;
	/**
	 * Counts addLocation calls.
	 */
	static int invocations;
	static int pendingCount;
	static ArchiveStore activeState;
	/**
	 * A 64-entry cache, nulled by clearScene.
	 */
	static LruCache scratchBuffer = new LruCache(64);
	static boolean sceneReady = false;
	static int frameCounter = 0;
	/**
	 * Set to -61 by addLocation when its guard is above -111.
	 */
	static int lastMode;

	// The camera of the frame being drawn: fine position, height (negative up), pitch and yaw.
	static int cameraX;
	static int cameraY;
	static int cameraZ;
	static int cameraPitch;
	static int cameraYaw;
	// The tile (x << 8 | y) under the mouse in the last frame, -1 when the mouse is off the ground.
	static int hoverTile = -1;

	/**
	 * Draws the 3D scene into the game viewport (512 x 334 at 4, 4 of the frame): the camera
	 * orbits the focus point at the pitch, yaw and zoom of EnumType.updateCamera; the mobs in
	 * view are added, the tiles drawn, then the overlays over the mobs. A left click on the
	 * viewport asks for a walk to the tile under it.
	 */
	static final void draw(byte check) {
		try {
			if (Text.localPlayer == null)
				return;
			// The caller's clip is saved here and restored after drawing.
			int[] clip = new int[4];
			RasterCanvas.getClip(clip);
			RasterCanvas.setClip(4, 4, 516, 338);
			Rasterizer3D.reset();
			// The origin 260, 171 is the viewport centre: 4 + 512 / 2 and 4 + 334 / 2.
			Rasterizer3D.setOrigin(260, 171);
			cameraPitch = Skeleton.cameraPitch;
			// The drift offsets of GameTicker turn and zoom the view a little.
			cameraYaw = PlayerList.cameraYaw + Net.cameraYawOffset & 0x7ff;
			// For example, zoom >> 8 of 100 gives a distance of 900 plus the drift offset.
			int distance = 600 + (ViewState.zoom >> 8) * 3 + CameraDrift.zoomOffset;
			int pitchSin = TrigTables.sinTable[cameraPitch & 0x7ff];
			int pitchCos = TrigTables.cosTable[cameraPitch & 0x7ff];
			// The trig tables are 16-bit fixed point, hence >> 16. ground is the horizontal part
			// of the distance, placed behind the focus along the yaw.
			int ground = distance * pitchCos >> 16;
			cameraX = CameraTarget.focusX + (ground * TrigTables.sinTable[cameraYaw & 0x7ff] >> 16);
			cameraY = GameState.focusY - (ground * TrigTables.cosTable[cameraYaw & 0x7ff] >> 16);
			// The camera stands 50 above the terrain at the focus, raised further by the vertical
			// part of the distance.
			cameraZ = Terrain.getHeight(LoadScreen.currentPlane, CameraTarget.focusX, GameState.focusY, (byte) -100) - 50
					- (distance * pitchSin >> 16);
			// A camera locked by the server (PacketReader's CAMERA and CAMERA_LOOK) is drawn from
			// where NpcType.updateCamera has moved and turned it, until CAMERA_RESET.
			if (Session.followCamera) {
				cameraX = CameraPosition.x;
				cameraY = Collision.cameraY;
				cameraZ = WorldState.cameraZ;
				cameraPitch = CameraPitch.pitch;
				cameraYaw = PlayerList.cameraYaw;
			}
			Text.localPlayer.modelHeight = 0;
			addPlayers();
			// A new stamp for this frame's NPC tile marks (FrameAnimation.drawEntities).
			GameFrame.pendingSlots++;
			// Entities are added in two passes, with true and then false.
			FrameAnimation.drawEntities(true, -1);
			FrameAnimation.drawEntities(false, -1);
			addEffects();
			// The click bounds are the viewport clip rectangle.
			boolean clicked = MouseInput.clickType == 1 && SceneObjectLoader.clickX >= 4 && EnumType.clickY >= 4
					&& SceneObjectLoader.clickX < 516 && EnumType.clickY < 338;
			// Without a click the point picked is the mouse: its tile and the models under it
			// (ProjectedModel's hit test) are what SceneMenu.build offers in the next menu.
			GameShell.scene.pickX = clicked ? SceneObjectLoader.clickX : SceneObjectLoader.mouseX;
			GameShell.scene.pickY = clicked ? EnumType.clickY : EnumType.mouseY;
			// The model hit test runs only inside scene.draw and is switched off right after.
			ProjectedModel.checkMouse = !clicked;
			ProjectedModel.mouseX = SceneObjectLoader.mouseX;
			ProjectedModel.mouseY = EnumType.mouseY;
			ProjectedModel.hoveredCount = 0;
			GameShell.scene.draw(cameraX, cameraZ, cameraY, cameraPitch, cameraYaw, 3);
			ProjectedModel.checkMouse = false;
			// A click frame keeps the previous hoverTile.
			if (!clicked)
				hoverTile = GameShell.scene.pickedTile;
			if (clicked && GameShell.scene.pickedTile != -1) {
				// For example, a picked tile of 0x3A41 asks to walk to x 58, y 65.
				WalkRequest.destinationX = GameShell.scene.pickedTile >> 8;
				WalkRequest.destinationY = GameShell.scene.pickedTile & 0xff;
			}
			WorldOverlayRenderer.drawEntityOverlays((byte) 116);
			drawCross();
			FrameAnimation.drawOverlay((byte) 30);
			RasterCanvas.setClip(clip);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "SceneRenderer.draw(" + check + ')');
		}
	}

	/**
	 * The cross at the last click while it lasts (ResourceLoader.crossType 1 after a walk, 2 after
	 * an action), centred there: one frame for each 100 of its 400 cycles.
	 */
	private static void drawCross() {
		if (ResourceLoader.crossType == 0)
			return;
		// For example, crossType 2 at crossCycle 250 shows frame (2 - 1) × 4 + 2 = 6. crossCycle
		// must stay below 400 to stay within the type's four frames.
		Sprite cross = MiscAssets.crosses[(ResourceLoader.crossType - 1) * 4 + ArchiveStore.crossCycle / 100];
		cross.draw(SceneObjectLoader.crossX - cross.width / 2, Input.crossY - cross.height / 2);
	}

	// Adds the projectiles in flight and the spot animations on tiles of the player's plane to the
	// scene for this frame.
	private static void addEffects() {
		int plane = LoadScreen.currentPlane;
		// Projectiles on another plane, or not yet at their start cycle, are skipped.
		for (Projectile projectile = (Projectile) Engine.projectileQueue.first((byte) -79); projectile != null;
				projectile = (Projectile) Engine.projectileQueue.next(0)) {
			if (projectile.plane != plane || Clock.cycle < projectile.startCycle)
				continue;
			// The yaw faces against the speed vector: radians × 1024 / π gives 2048 units per
			// turn, masked into range.
			int yaw = (int) (Math.atan2(-projectile.speedX, -projectile.speedY) * 1024.0 / Math.PI) & 0x7ff;
			GameShell.scene.addEntity(plane, (int) projectile.x, (int) projectile.y, (int) projectile.height, 60, projectile, yaw, -1, false);
		}
		for (FrameAnimation animation = (FrameAnimation) SceneQueues.graphicsQueue.first((byte) -79); animation != null;
				animation = (FrameAnimation) SceneQueues.graphicsQueue.next(-98)) {
			// originY holds the plane, originX and layer the fine x and y, offsetY the height.
			if (animation.originY != plane || animation.finished || Clock.cycle < animation.endTime)
				continue;
			// Effects are added with size 60 and uid -1.
			GameShell.scene.addEntity(plane, animation.originX, animation.layer, animation.offsetY, 60, animation, 0, -1, false);
		}
	}

	// Adds the local player and the players in view to the scene for this frame.
	private static void addPlayers() {
		// Index -1 stands for the local player; the other indices go through colorTable to the
		// entities array.
		for (int index = -1; index < PlayerList.count; index++) {
			Player player = index == -1 ? Text.localPlayer : EnumType.entities[PlayerTable.colorTable[index]];
			if (player == null || !player.isVisible((byte) -23))
				continue;
			// The uid is the player's slot shifted left 14, with 0x7fff for the local player. For
			// example, slot 5 gives 81920.
			int uid = index == -1 ? 0x7fff << 14 : PlayerTable.colorTable[index] << 14;
			GameShell.scene.addEntity(LoadScreen.currentPlane, player.fineX, player.fineY,
					Terrain.getHeight(LoadScreen.currentPlane, player.fineX, player.fineY, (byte) -100), 60, player,
					player.rotation, uid, true);
			// From cycle offsetX to offsetY the player carries the model of a loc (packet 199,
			// SceneObjectLoader), which stands at worldX, worldZ over the tiles minY..maxY by
			// minZ..maxX while the loc itself is gone from its tile.
			if (player.model != null && Clock.cycle >= player.offsetX && Clock.cycle < player.offsetY) {
				// The size covers the larger extent of the carried model. For example, minY 10,
				// maxY 11, minZ 20, maxX 22 gives 3 tiles and size 188.
				int tiles = Math.max(player.maxY - player.minY, player.maxX - player.minZ) + 1;
				GameShell.scene.addEntity(LoadScreen.currentPlane, player.worldX, player.worldZ, player.worldY, 64 * tiles - 4,
						player.model, 0, uid, false);
			}
		}
	}
}
