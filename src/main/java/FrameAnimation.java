/**
 * FrameAnimation is a Renderable that plays one graphic animation, plus a set of static helpers
 * for the scene, the map and the friends list. The constructor looks up the graphic's config and
 * loads its frame sequence. advance() then moves frameIndex forward by the time given, and sets
 * finished once the last frame has passed. buildModel() asks the same config for the model at
 * frameIndex, or at frame -1 once finished. The static methods rotate coordinates inside an 8-tile
 * block, rebuild heights for an 8x8 block, add npcs to the scene, drop a friend entry and send a
 * packet, read varbits, route the player to a clicked scene object, set labels by type and draw
 * the hint-arrow marker. Each of these methods bumps its own static counter, and the Text fields
 * are built once in the static initializer and cleared by releaseResources.
 */
final class FrameAnimation extends Renderable {

    /**
     * Sum of the start and duration passed to the constructor; no method shown here reads it.
     */
    int endTime;
    /**
     * Set as soon as the graphic has no animation, or once advance() steps past the last frame.
     * From then on advance() does nothing and buildModel() asks for frame -1.
     */
    boolean finished;
    int offsetY;
    private int sequenceId;
    /**
     * Stays null when the graphic's animationId is -1; in that case finished is already true, so
     * advance() never reads it.
     */
    private SequenceType sequenceData;
    int layer;
    /**
     * While running, this always indexes a valid frame. After the end it is left equal to
     * frameIds.length, but buildModel() no longer uses it then.
     */
    private int frameIndex;
    /**
     * Time carried inside the current frame, in the same units as frameLengths and advance's
     * delta.
     */
    private int elapsed;
    /**
     * Each counter here grows by one per call of one method: lookupCount in getVarbit, hitCount in
     * rotate, drawCount in drawEntities, getCount in buildModel, tickCount in loadResourceByType,
     * checkCount in pickWidget, removeCount in removeEntry, shiftCount in fillTileBlock,
     * advanceCount in advance and updateCount in drawOverlay.
     */
    static int lookupCount;
    static int hitCount;
    static int drawCount;
    /**
     * Allocated as 50 ints by the static initializer and set to null by releaseResources.
     */
    static int[] scratchBuffer;
    static int getCount;
    static int tickCount;
    static Text activeText;
    private static Text connectingText;
    static Text currentText;
    static int checkCount;
    /**
     * Added to the fine x coordinate of the hint marker in drawOverlay; it starts at 0.
     */
    static int baseOffset;
    static int removeCount;
    static int shiftCount;
    static int spareCount;
    private static Text loadingText;
    int originX;
    static int advanceCount;
    int originY;
    static int updateCount;
    static int loadCount;
    /**
     * Set to true by fillTileBlock whenever its flag is not -20.
     */
    static boolean redrawNeeded;
    static CachedRecord[] cachedRecords;

    static final int rotate(int x, byte flag, int mode, int a, int rotation, int b, int c) {
        try {
            // Only the low two bits count, so a rotation of 5 acts as 1.
            rotation &= 3;
            hitCount++;
            // When bit 0 of mode is set, the two sizes trade places. For example, a=2 and b=3
            // become a=3 and b=2 before the formulas below use them.
            if ((mode & 1) != 0) {
                int swap = b;
                b = a;
                a = swap;
            }
            if (flag != -37) {
                connectingText = null;
            }
            if (rotation == 0) {
                return c;
            }
            if (rotation == 1) {
                return x;
            }
            if (rotation == 2) {
                // This equals 8 - b - c. For example, b=2 and c=1 give 5, which mirrors c inside
                // the 0..7 block for something b tiles long.
                return -c + (7 - (b - 1));
            }
            // Rotation 3 gives 8 - a - x. For example, a=1 and x=0 give 7, the far edge of the
            // block.
            return -x + 8 - a;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    new StringBuffer("FrameAnimation.rotate(").append(x).append(',').append(flag).append(',').append(mode).append(',')
                            .append(a).append(',').append(rotation).append(',').append(b).append(',').append(c)
                            .append(')').toString());
        }
    }

    static final void drawOverlay(byte flag) {
        try {
            updateCount++;
            // The marker is drawn only for hint type 2; every other type returns before anything
            // is drawn.
            if (HintArrow.type != 2) {
                return;
            }
            // Shift binds looser than minus, so the x value is (markerX - baseX) * 128 +
            // baseOffset. For example, 3205 - 3200 = 5 gives 640. The y value works the same way,
            // with the difference written the other way round.
            Settings.drawMarker((MarkerState.markerX - Network.baseX << 7) + baseOffset,
                    Store.baseOffsetY - (RegionBase.baseY - Session.markerY << 7),
                    GameFrame.mode * 2, (byte) -29);
            // drawMarker runs before this check, and a negative screenX skips the sprite.
            if (Projection.screenX >= 0) {
                int cycle = Clock.cycle % 20;
                // Clock.cycle % 20 below 10 draws the sprite on 10 of every 20 cycles, which makes
                // it blink. It is shifted 12 left and 28 up from the projected point.
                if (cycle < 10) {
                    Sprites.markers[0].draw(Projection.screenX - 12, -28 + RenderState.screenY);
                }
            }
            int t = flag + 31;
            int unused = -16 % (t / 55);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("FrameAnimation.drawOverlay(").append(flag).append(')').toString());
        }
    }

    static final void fillTileBlock(int x, byte flag, int plane, int y) {
        try {
            // The block covers rows y..y+7 and columns x..x+7 of the plane's heights, so y is the
            // tile x and x the tile y. Both must stay inside the 105 x 105 heights.
            for (int row = 0; row < 8; row++) {
                for (int col = 0; col < 8; col++) {
                    MapData.tileHeights[plane][row + y][x + col] = 0;
                }
            }
            // With a block above, the top row takes the heights of the row before it for columns 1
            // to 7. Column 0 is the corner, which is handled last.
            if (y > 0) {
                for (int col = 1; col < 8; col++) {
                    MapData.tileHeights[plane][y][col + x] = MapData.tileHeights[plane][y - 1][x + col];
                }
            }
            // With a block to the left, the first column copies the column before it for rows 1 to
            // 7, so the seam matches its neighbour. The inner 7x7 stays 0.
            if (x > 0) {
                for (int row = 1; row < 8; row++) {
                    MapData.tileHeights[plane][row + y][x] = MapData.tileHeights[plane][row + y][x - 1];
                }
            }
            // The corner takes the first non-zero height in this order: above, then left, then
            // diagonal. If all three are zero, or the block sits at an edge, it keeps the 0 from
            // the clearing loop.
            if (y > 0 && MapData.tileHeights[plane][y - 1][x] != 0) {
                MapData.tileHeights[plane][y][x] = MapData.tileHeights[plane][y - 1][x];
            } else if (x > 0 && MapData.tileHeights[plane][y][x - 1] != 0) {
                MapData.tileHeights[plane][y][x] = MapData.tileHeights[plane][y][x - 1];
            } else if (y > 0 && x > 0 && MapData.tileHeights[plane][y - 1][x - 1] != 0) {
                MapData.tileHeights[plane][y][x] = MapData.tileHeights[plane][y - 1][x - 1];
            }
            shiftCount++;
            if (flag != -20) {
                redrawNeeded = true;
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    new StringBuffer("FrameAnimation.fillTileBlock(").append(x).append(',').append(flag).append(',').append(plane).append(',')
                            .append(y).append(')').toString());
        }
    }

    /**
     * flag picks which npcs are added: true adds those whose definition has priority, false adds
     * the rest. releaseResources calls this with true, and loadResourceByType calls it with false.
     */
    static final void drawEntities(boolean flag, int guard) {
        try {
            for (int i = 0; i < client.npcCount; i++) {
                Npc entity = NpcList.npcs[Region.npcIndices[i]];
                // The key is 1<<29 plus the npc index times 16384.
                int key = 536870912 + (Region.npcIndices[i] << 14);
                if (entity == null || !entity.isVisible((byte) -45) || flag != entity.definition.hasPriority
                        || !entity.definition.isAvailable(-1)) {
                    continue;
                }
                // 128 fine units make one tile. The 104 bound below is the tile width of the scene.
                int tileY = entity.fineY >> 7;
                int tileX = entity.fineX >> 7;
                if (tileX < 0 || tileX >= 104 || tileY < 0 || tileY >= 104) {
                    continue;
                }
                // A one-tile npc standing at the exact tile centre (64 of 128) claims its tile by
                // writing pendingSlots into tileMarks. A second such npc on the same tile during
                // the same pass is skipped.
                if (entity.size == 1 && (entity.fineX & 0x7f) == 64 && (entity.fineY & 0x7f) == 64) {
                    if (ScriptFrame.tileMarks[tileX][tileY] == GameFrame.pendingSlots) {
                        continue;
                    }
                    ScriptFrame.tileMarks[tileX][tileY] = GameFrame.pendingSlots;
                }
                if (!entity.definition.interactive) {
                    // For a non-negative key, adding MIN_VALUE sets bit 31 and leaves the other
                    // bits unchanged, so non-interactive npcs get negative keys.
                    key += Integer.MIN_VALUE;
                }
                // Height is sampled at the centre of the footprint: fineX and fineY are each moved
                // 64 * (size - 1). The last size argument is 60 for size 1 and 124 for size 2.
                GameShell.scene.addEntity(LoadScreen.currentPlane, entity.fineX, entity.fineY,
                        Terrain.getHeight(LoadScreen.currentPlane, -64 + 64 * entity.size + entity.fineX,
                                entity.fineY + 64 * (entity.size - 1), (byte) -100),
                        60 + (entity.size - 1) * 64, entity, entity.rotation, key, entity.moving);
            }
            int unused = 71 % ((-68 - guard) / 39);
            drawCount++;
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("FrameAnimation.drawEntities(").append(flag).append(',').append(guard).append(')').toString());
        }
    }

    static final void removeEntry(byte flag, long key) {
        try {
            removeCount++;
            // A zero key returns at once, with nothing changed and no packet sent.
            if (key == 0L) {
                return;
            }
            // The search is linear over the first friendCount hashes, and only the first match is
            // removed.
            for (int entryIndex = 0; entryIndex < ClientState.friendCount; entryIndex++) {
                if (Dispatcher.friendHashes[entryIndex] == key) {
                    QueueState.lastIndex++;
                    SocialState.friendsChanged = true;
                    ClientState.friendCount--;
                    // The four parallel arrays move left together, so the entries stay packed. For
                    // example, with 3 friends, removing index 0 leaves count 2, and slots 0 and 1
                    // take the old entries 1 and 2. Slot 2 keeps a stale copy beyond the count.
                    for (int shift = entryIndex; shift < ClientState.friendCount; shift++) {
                        Js5Archive.friendNames[shift] = Js5Archive.friendNames[shift + 1];
                        CacheManager.friendWorlds[shift] = CacheManager.friendWorlds[1 + shift];
                        Dispatcher.friendHashes[shift] = Dispatcher.friendHashes[1 + shift];
                        RankTable.friendRanks[shift] = RankTable.friendRanks[1 + shift];
                    }
                    // On a match, slotIndex is set to the next cycle, then opcode 148 is written
                    // followed by the removed key as a long. If nothing matched, no packet is
                    // sent.
                    SlotState.slotIndex = Clock.cycle + 1;
                    Net.out.writeOpcode(-119, 148);
                    Net.out.writeLongChecked(true, key);
                    int unused = -19 / ((-77 - flag) / 33);
                    return;
                }
            }
            int unused = -19 / ((-77 - flag) / 33);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("FrameAnimation.removeEntry(").append(flag).append(',').append(key).append(')').toString());
        }
    }

    final ProjectedModel buildModel(int x) {
        try {
            getCount++;
            if (x != 11800) {
                pickWidget(13, (byte) -104, -18, -58);
            }
            SpotAnimation config = GraphicLoader.get(sequenceId, -1);
            ProjectedModel model;
            // While running, the model for the current frame is asked for. Once finished, frame -1
            // is asked for instead.
            if (!finished) {
                model = config.getModel((byte) -128, frameIndex);
            } else {
                model = config.getModel((byte) -105, -1);
            }
            // A null model from the config is returned as null.
            if (model == null) {
                return null;
            }
            return model;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("FrameAnimation.buildModel(").append(x).append(')').toString());
        }
    }

    static final void loadResourceByType(int seed, int type) {
        try {
            // Each listed type passes its own heading, body and footer to EnumType.setLabels.
            // Types not listed, such as 0, 1, 2, 15 and 21, use the default labels.
            switch (type) {
                case -3:
                    EnumType.setLabels(ClientState.headingMinus3, Strings.bodyMinus3, 107, TextBank.footerMinus3);
                    break;
                case -2:
                    EnumType.setLabels(Headers.headingMinus2, Strings.bodyMinus2, 126, Strings.footerMinus2);
                    break;
                case -1:
                    EnumType.setLabels(ClientState.headingMinus1, Strings.bodyMinus1, -97, Messages.footerMinus1);
                    break;
                case 3:
                    // Types 3, 16 and the default case derive the third argument from seed by XOR.
                    // For example, seed 20 ^ 0x7d gives 105.
                    EnumType.setLabels(Banners.heading3, Strings.body3, seed ^ 0x7d, Strings.footer3);
                    break;
                case 4:
                    EnumType.setLabels(ScriptFrame.heading4, Strings.body4, -12, Tips.footer4);
                    break;
                case 5:
                    EnumType.setLabels(CursorState.heading5, Strings.body5, 92, SlotState.footer5);
                    break;
                case 6:
                    EnumType.setLabels(WorldData.heading6, Strings.body6, 115, TextTable.footer6);
                    break;
                case 7:
                    EnumType.setLabels(Store.heading7, Strings.body7, 104, TextTable.footer7);
                    break;
                case 8:
                    EnumType.setLabels(World.heading8, Strings.body8, 98, Captions.footer8);
                    break;
                case 9:
                    EnumType.setLabels(Headings.heading9, Strings.body9, 121, Footers.footer9);
                    break;
                case 10:
                    EnumType.setLabels(Annotations.heading10, Strings.body10, -121, Captions.footer10);
                    break;
                case 11:
                    EnumType.setLabels(ConfigState.heading11, Strings.body11, 91, TextTable.footer11);
                    break;
                case 12:
                    EnumType.setLabels(Titles.heading12, Strings.body12, -69, Notes.footer12);
                    break;
                case 13:
                    EnumType.setLabels(ClientState.heading13, Strings.body13, -90, Hints.footer13);
                    break;
                case 14:
                    EnumType.setLabels(Phrases.heading14, Strings.body14, 96, TextBank.footer14);
                    break;
                case 16:
                    EnumType.setLabels(ScriptFrame.heading16, Strings.body16, seed ^ 0x6c, Messages.footer16);
                    break;
                case 17:
                    EnumType.setLabels(Descriptions.heading17, Strings.body17, -24, Hints.footer17);
                    break;
                case 18:
                    EnumType.setLabels(SocialState.heading18, Strings.body18, 109, MarkerState.footer18);
                    break;
                case 19:
                    EnumType.setLabels(Prompts.heading19, Store.body19, -80, ScriptFrame.footer19);
                    break;
                case 20:
                    EnumType.setLabels(ClientState.heading20, Strings.body20, 102, Legends.footer20);
                    break;
                case 22:
                    EnumType.setLabels(Headings.heading22, Strings.body22, 103, Subtitles.footer22);
                    break;
                case 23:
                    EnumType.setLabels(Phrases.heading23, Strings.body23, -20, Terms.footer23);
                    break;
                case 24:
                    EnumType.setLabels(CursorState.heading24, Strings.body24, 93, Labels.footer24);
                    break;
                case 25:
                    EnumType.setLabels(ClientState.heading25, Strings.body25, 104, Messages.footer25);
                    break;
                case 26:
                    EnumType.setLabels(Tooltips.heading26, Strings.body26, -93, Remarks.footer26);
                    break;
                case 27:
                    EnumType.setLabels(TextTable.heading27, Strings.body27, 108, Strings.footer27);
                    break;
                default:
                    EnumType.setLabels(ClientState.defaultHeading, Strings.defaultBody, seed ^ 0x6f, Strings.defaultFooter);
                    break;
            }
            // For any seed other than 20, the non-priority npcs are also added to the scene.
            if (seed != 20) {
                drawEntities(false, 104);
            }
            tickCount++;
            // Every call ends here whatever the type: state 10 is set through CacheableNode.
            CacheableNode.setState(10, (byte) -64);
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    new StringBuffer("FrameAnimation.loadResourceByType(").append(seed).append(',').append(type).append(')').toString());
        }
    }

    static final boolean pickWidget(int uid, byte flag, int y, int x) {
        try {
            checkCount++;
            // The object id comes from the bits of uid above bit 14, after masking.
            int objectId = (0x1fffef64 & uid) >> 14;
            int config = GameShell.scene.getConfig(LoadScreen.currentPlane, x, y, uid);
            // If the scene reports no config at this plane and position, the method returns false
            // and nothing further changes.
            if (config == -1) {
                return false;
            }
            // The low five bits give the object type, 0 to 31. Types 10, 11 and 22 route by the
            // object's footprint; every other type routes by rotation and type + 1.
            int type = config & 0x1f;
            // Bits 6 and 7 of config give a rotation of 0 to 3.
            int rotation = (0xf2 & config) >> 6;
            if (type == 10 || type == 11 || type == 22) {
                ObjectType definition = ObjectTypeCache.get(31, objectId);
                int first;
                int second;
                // Odd rotations turn the object a quarter turn, so sizeX and sizeY trade places.
                if (rotation == 0 || rotation == 2) {
                    first = definition.sizeX;
                    second = definition.sizeY;
                } else {
                    first = definition.sizeY;
                    second = definition.sizeX;
                }
                int mask = definition.blockFlags;
                if (rotation != 0) {
                    // This rotates the 4-bit block mask left by rotation. For example, 0b1000 at
                    // rotation 1 gives (0b10000 & 0xf) + (8 >> 3) = 1. Bits above the low four are
                    // not kept in the same way.
                    mask = ((mask << rotation) & 0xf) + (mask >> -rotation + 4);
                }
                Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0, first, Text.localPlayer.pathY[0], -1, 2, x, y,
                        mask, second, true);
            } else {
                Dispatcher.walkTo(Text.localPlayer.pathX[0], rotation, type + 1, 0, Text.localPlayer.pathY[0], -1, 2,
                        x, y, 0, 0, true);
            }
            int t = flag - 46;
            int unused = -66 / (t / 43);
            // After routing, the cross is placed at the click position, with type 2 and its cycle
            // reset to 0.
            SceneObjectLoader.crossX = SceneObjectLoader.clickX;
            ArchiveStore.crossCycle = 0;
            ResourceLoader.crossType = 2;
            Input.crossY = EnumType.clickY;
            return true;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    new StringBuffer("FrameAnimation.pickWidget(").append(uid).append(',').append(flag).append(',').append(y).append(',')
                            .append(x).append(')').toString());
        }
    }

    final void advance(int guard, int delta) {
        try {
            advanceCount++;
            if (finished) {
                return;
            }
            // Any guard other than -1 also drops scratchBuffer.
            if (guard != -1) {
                scratchBuffer = null;
            }
            elapsed += delta;
            // The comparison is strict, so elapsed equal to a frame's length stays on that frame.
            // For example, with lengths {5,5} and delta 7: 5 < 7 gives elapsed 2 and frame 1. A
            // later delta of 4 makes elapsed 6, which moves to frame 2 with elapsed 1 and sets
            // finished.
            while (sequenceData.frameLengths[frameIndex] < elapsed) {
                elapsed -= sequenceData.frameLengths[frameIndex];
                frameIndex++;
                if (frameIndex >= sequenceData.frameIds.length) {
                    finished = true;
                    // finished is set at the same moment frameIndex reaches frameIds.length, so
                    // the loop never reads past the last frame.
                    break;
                }
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("FrameAnimation.advance(").append(guard).append(',').append(delta).append(')').toString());
        }
    }

    static final int getVarbit(int id, byte flag) {
        try {
            VarbitType varbit = MidiPlayer.loadVarbit(id, false);
            lookupCount++;
            // configIndex picks the entry of ConfigState.values that holds the bits.
            int varp = varbit.configIndex;
            int highBit = varbit.highBit;
            int lowBit = varbit.lowBit;
            int ignored = 90 / ((-73 - flag) / 48);
            // This takes the bits of values[varp] starting at lowBit. The mask is chosen by highBit
            // minus lowBit, so lowBit 2 and highBit 4 use bitMasks[2].
            return ConfigState.values[varp] >> lowBit & Text.bitMasks[-lowBit + highBit];
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    new StringBuffer("FrameAnimation.getVarbit(").append(id).append(',').append(flag).append(')').toString());
        }
    }

    public static void releaseResources(int guard) {
        try {
            // Nothing here restores these fields, and the static initializer runs only once per
            // class load.
            currentText = null;
            // Any guard other than 0 first adds the priority npcs to the scene.
            if (guard != 0) {
                drawEntities(true, -124);
            }
            scratchBuffer = null;
            loadingText = null;
            activeText = null;
            connectingText = null;
            cachedRecords = null;
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, new StringBuffer("FrameAnimation.releaseResources(").append(guard).append(')').toString());
        }
    }

    FrameAnimation(int sequence, int originY, int originX, int layer, int offsetY, int start, int duration) {
        try {
            this.finished = false;
            this.frameIndex = 0;
            this.elapsed = 0;
            // The graphic packet passes its delay and the cycle it came in: endTime is the cycle it starts at.
            this.endTime = start + duration;
            this.originY = originY;
            this.offsetY = offsetY;
            this.layer = layer;
            this.sequenceId = sequence;
            this.originX = originX;
            // A graphic with animationId -1 is finished from the start and leaves sequenceData
            // null. Otherwise its sequence is loaded, and advance() depends on it.
            int sequenceKey = GraphicLoader.get(this.sequenceId, -1).animationId;
            if (sequenceKey == -1) {
                this.finished = true;
            } else {
                this.finished = false;
                this.sequenceData = WidgetLookup.get(-24669, sequenceKey);
            }
            return;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e,
                    new StringBuffer("FrameAnimation.<init>(").append(sequence).append(',').append(originY).append(',')
                            .append(originX).append(',').append(layer).append(',').append(offsetY).append(',')
                            .append(start).append(',').append(duration).append(')').toString());
        }
    }

    static {
        lookupCount = 0;
        hitCount = 0;
        drawCount = 0;
        // The counters and flags start at zero, and scratchBuffer gets 50 ints.
        scratchBuffer = new int[50];
        getCount = 0;
        tickCount = 0;
        checkCount = 0;
        baseOffset = 0;
        removeCount = 0;
        shiftCount = 0;
        spareCount = 0;
        advanceCount = 0;
        updateCount = 0;
        loadCount = 0;
        redrawNeeded = false;
        connectingText = ItemType.createText((byte) -66, "Connecting to friendserver");
        // activeText shares its Text object with connectingText, and currentText shares its object
        // with loadingText, until either field is reassigned.
        activeText = connectingText;
        loadingText = ItemType.createText((byte) -66, "Loading title screen )2 ");
        currentText = loadingText;
    }

    /**
     * Being a static int outside the initializer, it starts at 0 by default.
     */
    static int action16Count;
}
