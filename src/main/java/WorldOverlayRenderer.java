/**
 * Holds shared text and image state for world overlays and draws those overlays. loadFormattedText
 * turns a number into text, groups its digits, and for longer results adds a shortened form with
 * the full text after it. drawMinimapMarker rotates and scales an offset by the camera yaw and
 * minimap zoom, then draws a sprite around a fixed minimap centre. drawEntityOverlays walks the
 * local player, the players and the NPCs, draws their icons, bars and hit slots at once, queues
 * chat text in OverlayBuffer, then stacks and colours that queue. reset nulls most of the static
 * fields.
 */
final class WorldOverlayRenderer {

    /**
     * Raised once per loadFormattedText call.
     */
    static int loadCount = 0;

    static LinkedNode sharedCache = null;
    static Text promptText = null;
    static int spareCounter = 0;
    /**
     * Raised on every drawMinimapMarker call, including calls that return early for a null sprite.
     */
    static int renderCount = 0;
    static Text defaultText = null;
    static IndexedImage[] panelArray = null;
    /**
     * Nulled by reset and by loadFormattedText when keepView is false.
     */
    static Js5Archive activeView = null;
    static int sessionCounter = 0;

    /**
     * Builds the text from IsaacRandom.toText, then adds group separators, an optional short form
     * and amountPrefix, in that order.
     */
    static final Text loadFormattedText(int index, boolean keepView) {
        try {
            Text text = IsaacRandom.toText(index, -57);
            loadCount++;
            if (!keepView) {
                activeView = null;
            }
            // insert a group separator before every three trailing characters
            for (int i = -3 + text.length((byte) -119); i > 0; i -= 3) {
                text = Flags.concat(-123, new Text[]{text.substring(i, 0, -24023), MiscAssets.groupSeparator, text.substringFrom(i, 8)});
            }
            // The length here includes the separators just added. Up to 4 characters gets no short
            // form, 5 to 8 gets the kilo form, and more than 8 gets the million form.
            if (text.length((byte) -110) <= 8) {
                if (text.length((byte) -117) > 4) {
                    // The short form is the part that substring returns when cut 4 characters from
                    // the end, placed between kiloPrefix and the suffix. The full text then
                    // follows inside the DetailText markers.
                    text = Flags.concat(-111, new Text[]{ExceptionWrapper.kiloPrefix, text.substring(text.length((byte) -106) - 4, 0, -24023), KiloText.suffix, DetailText.open, text, DetailTextEnd.close});
                }
            } else {
                text = Flags.concat(-118, new Text[]{BitMath.millionPrefix, text.substring(text.length((byte) -93) - 8, 0, -24023), MillionText.suffix, DetailText.open, text, DetailTextEnd.close});
            }
            // Every branch ends here, so amountPrefix always leads the result.
            text = Flags.concat(-91, new Text[]{WorldState.amountPrefix, text});
            return text;
        } catch (RuntimeException e1) {
            // Any runtime failure is rethrown through ExceptionWrapper.wrap, tagged with the
            // method name and its arguments; the other methods do the same.
            throw ExceptionWrapper.wrap(e1, new StringBuffer("WorldOverlayRenderer.loadFormattedText(").append(index).append(',').append(keepView).append(')').toString());
        }
    }

    static boolean hasChanged = false;

    static int baseIndex = 1;

    /**
     * Any dummy other than -106 first runs drawEntityOverlays with 116, which also draws the
     * queued text, and only then clears the rest of the fields.
     */
    public static void reset(byte dummy) {
        try {
            encodedLabel = null;
            panelArray = null;
            if (dummy != -106) {
                drawEntityOverlays((byte) 116);
            }
            defaultText = null;
            sessionErrorText = null;
            sharedCache = null;
            activeView = null;
            promptText = null;
        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrap(e1, new StringBuffer("WorldOverlayRenderer.reset(").append(dummy).append(')').toString());
        }
    }

    private static Text sessionErrorText;
    /**
     * Built when the class is first loaded and nulled again by reset.
     */
    static Text encodedLabel = ItemType.createText((byte) -66, "(X100(U(Y");

    /**
     * The marker is centred at (98, 79) less half the sprite's size. rotY is subtracted, so a
     * positive yOffset moves the marker up. i must be -621557776, or reset runs first.
     */
    static final void drawMinimapMarker(int i, int xOffset, int yOffset, Sprite sprite) {
        try {
            renderCount++;
            if (sprite == null) {
                return;
            }
            int distSq = xOffset * xOffset + yOffset * yOffset;
            if (i != -621557776) {
                // reset with 70 is not -106, so this path also redraws entity overlays before
                // clearing state.
                reset((byte) 70);
            }
            // Masking with 2047 keeps the angle in 0..2047, the index range of the trig tables,
            // even when the sum wraps.
            int angle = 2047 & MinimapState.angleOffset + PlayerList.cameraYaw;
            // Markers more than 80 units (6400) from the centre
            // are not drawn; those beyond 50 units (2500) are drawn through the mask.
            if (distSq > 6400) {
                return;
            }
            // Zoom shrinks the scale by 256/(256+zoom): zoom 0 keeps the table value and zoom 256
            // halves it.
            int sinVal = 256 * TrigTables.sinTable[angle] / (256 + Minimap.zoom);
            int cosVal = TrigTables.cosTable[angle] * 256 / (256 + Minimap.zoom);
            // The products are scaled down by >>16. An offset of (60, 50) gives distSq 6100: it is
            // drawn, since it is no more than 6400, and goes through the mask, since it is over
            // 2500.
            int rotX = (xOffset * cosVal + sinVal * yOffset) >> 16;
            int rotY = (yOffset * cosVal - (sinVal * xOffset)) >> 16;
            if (distSq > 2500) {
                // Same position as the plain draw below; only the masked drawing differs.
                sprite.drawMasked(MinimapMask.modelCache, 94 + rotX + 4 - (sprite.width / 2), 83 - (sprite.height / 2) - 4 + (-rotY));
            } else {
                sprite.draw(94 + rotX + 4 - (sprite.width / 2), 83 - (rotY + 4) - (sprite.height / 2));
            }
        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrap(e1,
                    new StringBuffer("WorldOverlayRenderer.drawMinimapMarker(").append(i).append(',').append(xOffset).append(',').append(yOffset).append(',')
                    .append(sprite != null ? "{...}" : "null").append(')').toString());
        }
    }

    static int drawCallCount = 0;

    static final void drawEntityOverlays(byte dummy) {
        try {
            drawCallCount++;
            // The text queue is rebuilt from zero on every call, so entries never carry over
            // between frames.
            TextOverlays.count = 0;
            // Index -1 is the local player, 0 to PlayerList.count - 1 are players found through
            // colorTable, and the rest are NPCs found through npcIndices.
            for (int entityIdx = -1; PlayerList.count + client.npcCount > entityIdx; entityIdx++) {
                Mob entity = null;
                if (entityIdx == -1) {
                    entity = Text.localPlayer;
                } else if (entityIdx < PlayerList.count) {
                    entity = EnumType.entities[PlayerTable.colorTable[entityIdx]];
                } else {
                    entity = NpcList.npcs[Region.npcIndices[entityIdx - PlayerList.count]];
                }
                // Null or hidden entities get no overlays at all.
                if (entity == null || !entity.isVisible((byte) -23)) {
                    continue;
                }
                if (entity instanceof Npc) {
                    NpcType loc = ((Npc) entity).definition;
                    // NPCs with child ids use the resolved child; if that resolves to null the NPC
                    // is skipped before anything is projected.
                    if (loc.childIds != null) {
                        loc = loc.getChild(-1);
                    }
                    if (loc == null) {
                        continue;
                    }
                }
                if (PlayerList.count <= entityIdx) {
                    NpcType loc2 = ((Npc) entity).definition;
                    if (loc2.childIds != null) {
                        loc2 = loc2.getChild(-1);
                    }
                    // The head icon is drawn only when tintIndex is a valid index into headIcons.
                    if (loc2.tintIndex >= 0 && BitMath.headIcons.length > loc2.tintIndex) {
                        Projector.projectEntity(entity, 15 + entity.height, 101);
                        if (Projection.screenX >= 0) {
                            BitMath.headIcons[loc2.tintIndex].draw(-12 + Projection.screenX, -30 + RenderState.screenY);
                        }
                    }
                    // Shown only for the hinted NPC, and only in the first 10 of every 20 cycles,
                    // so the arrow blinks.
                    if (HintArrow.type == 1 && Region.npcIndices[entityIdx - PlayerList.count] == Player.hintNpcIndex && Clock.cycle % 20 < 10) {
                        Projector.projectEntity(entity, 15 + entity.height, 94);
                        if (Projection.screenX >= 0) {
                            MiscAssets.hintArrows[0].draw(Projection.screenX - 12, -28 + RenderState.screenY);
                        }
                    }
                } else {
                    Player pl = (Player) entity;
                    // Icons stack upward: the first sits 30 above the projected point and each one
                    // adds 25. With both icons, the hint arrow lands at 80.
                    int vOffset = 30;
                    if (pl.emptyTextA != -1 || pl.cachedMenuText != -1) {
                        Projector.projectEntity(entity, 15 + entity.height, 62);
                        if (Projection.screenX > -1) {
                            if (pl.emptyTextA != -1) {
                                Social.overheadIcons[pl.emptyTextA].draw(Projection.screenX - 12, -vOffset + RenderState.screenY);
                                vOffset += 25;
                            }
                            if (pl.cachedMenuText != -1) {
                                BitMath.headIcons[pl.cachedMenuText].draw(Projection.screenX - 12, RenderState.screenY - vOffset);
                                vOffset += 25;
                            }
                        }
                    }
                    // entityIdx >= 0 keeps the local player (-1) out, since colorTable cannot be
                    // read at -1.
                    if (entityIdx >= 0 && HintArrow.type == 10 && HintTarget.playerIndex == PlayerTable.colorTable[entityIdx]) {
                        Projector.projectEntity(entity, 15 + entity.height, 85);
                        if (Projection.screenX >= 0) {
                            MiscAssets.hintArrows[1].draw(-12 + Projection.screenX, RenderState.screenY - vOffset);
                        }
                    }
                }
                // NPCs always queue their chat. Players queue it when the setting is 0 or 3, or
                // when it is 1 and FrameSet.matchesAny accepts their name. Short-circuiting means
                // the Player cast is only reached for player entries.
                if (entity.chatText != null && (entityIdx >= PlayerList.count || 0 == PublicChat.setting || PublicChat.setting == 3 || 1 == PublicChat.setting && FrameSet.matchesAny(97, ((Player) entity).displayName))) {
                    Projector.projectEntity(entity, entity.height, 103);
                    // Entries past OverlayBuffer.capacity are dropped quietly. Each queued entry
                    // keeps its own copy of position, size, colour, effect, timer and text for the
                    // layout pass.
                    if (Projection.screenX >= 0 && OverlayBuffer.capacity > TextOverlays.count) {
                        OverlayBuffer.halfWidth[TextOverlays.count] = Fonts.bold.textWidth(entity.chatText) / 2;
                        OverlayBuffer.height[TextOverlays.count] = Fonts.bold.height;
                        OverlayBuffer.x[TextOverlays.count] = Projection.screenX;
                        OverlayBuffer.y[TextOverlays.count] = RenderState.screenY;
                        OverlayBuffer.color[TextOverlays.count] = entity.chatColor;
                        OverlayBuffer.effect[TextOverlays.count] = entity.chatEffect;
                        OverlayBuffer.timer[TextOverlays.count] = entity.chatTimer;
                        OverlayBuffer.text[TextOverlays.count] = entity.chatText;
                        TextOverlays.count++;
                    }
                }
                if (Clock.cycle < entity.expiryTime) {
                    Projector.projectEntity(entity, entity.height + 15, 51);
                    if (Projection.screenX >= 0) {
                        // The first colour fills animDelay/hitDelay of 30 pixels, capped at 30,
                        // and the second fills the rest: 7/14 gives 15 and 15.
                        int barW = 30 * entity.animDelay / entity.hitDelay;
                        if (barW > 30) {
                            barW = 30;
                        }
                        RasterCanvas.fillRect(-15 + Projection.screenX, -3 + RenderState.screenY, barW, 5, 65280);
                        RasterCanvas.fillRect(Projection.screenX - 15 + barW, -3 + RenderState.screenY, 30 - barW, 5, 16711680);
                    }
                }
                // Four slots.
                for (int ht = 0; ht < 4; ht++) {
                    if (!(Clock.cycle < entity.pathTimeout[ht])) {
                        continue;
                    }
                    Projector.projectEntity(entity, entity.height / 2, 63);
                    if (Projection.screenX > -1) {
                        if (1 == ht) {
                            RenderState.screenY -= 20;
                        }
                        if (ht == 2) {
                            Projection.screenX -= 15;
                            RenderState.screenY -= 10;
                        }
                        if (ht == 3) {
                            Projection.screenX += 15;
                            RenderState.screenY -= 10;
                        }
                        Hitmarks.sprites[entity.pathRun[ht]].draw(Projection.screenX - 12, RenderState.screenY - 12);
                        FontSet.regular.drawCentered(IsaacRandom.toText(entity.pathAction[ht], -128), Projection.screenX - 1, RenderState.screenY + 3, 16777215, 0);
                    }
                }
            }
            int ai = 0;
            // Below 6 the method returns after queueing, so queued text is neither laid out nor
            // drawn.
            if (dummy < 6) {
                return;
            }
            // Each entry is checked against entries already placed, using their adjusted y, since
            // y is written back below.
            while (TextOverlays.count > ai) {
                int cx = OverlayBuffer.x[ai];
                int cy = OverlayBuffer.y[ai];
                int hw = OverlayBuffer.halfWidth[ai];
                int rb = OverlayBuffer.height[ai];
                // move the text up until it no longer overlaps any text queued before it
                boolean moved = true;
                // The check repeats after every move, because lifting the text can make it overlap
                // an entry it already cleared. cy only ever drops, because of the final cy > top
                // test, so the loop ends.
                while (moved) {
                    moved = false;
                    for (int other = 0; other < ai; other++) {
                        // Vertical spans overlap with a 2-pixel margin and horizontal spans
                        // overlap by half-widths. The text is then raised so its baseline sits on
                        // the other entry's top.
                        if (-OverlayBuffer.height[other] + OverlayBuffer.y[other] < 2 + cy && OverlayBuffer.y[other] + 2 > cy - rb
                                && OverlayBuffer.x[other] + OverlayBuffer.halfWidth[other] > cx - hw && cx + hw > OverlayBuffer.x[other] - OverlayBuffer.halfWidth[other]
                                && cy > OverlayBuffer.y[other] - OverlayBuffer.height[other]) {
                            cy = OverlayBuffer.y[other] - OverlayBuffer.height[other];
                            moved = true;
                        }
                    }
                }
                Projection.screenX = OverlayBuffer.x[ai];
                OverlayBuffer.y[ai] = cy;
                RenderState.screenY = cy;
                // Any mode other than 0 draws plain text in a single fixed colour, with no effect.
                if (Settings.overheadTextMode == 0) {
                    int col = 16776960;

                    if (OverlayBuffer.color[ai] < 6) {
                        col = ChatColors.palette[OverlayBuffer.color[ai]];
                    }
                    if (OverlayBuffer.color[ai] == 6) {
                        // Codes 6 to 8 switch between two values every 10 animation cycles.
                        col = RenderState.animationCycle % 20 >= 10 ? 16776960 : 16711680;
                    }
                    if (OverlayBuffer.color[ai] == 7) {
                        col = RenderState.animationCycle % 20 >= 10 ? 65535 : 255;
                    }
                    if (OverlayBuffer.color[ai] == 8) {
                        col = RenderState.animationCycle % 20 >= 10 ? 8454016 : 45056;
                    }
                    if (OverlayBuffer.color[ai] == 9) {
                        // Codes 9 to 11 use th = 150 - timer in three 50-wide bands. Outside
                        // 0..149, col keeps its default. For code 9, th 10 gives 16724480, th 60
                        // gives 13500160 and th 120 gives 65380.
                        int th = -OverlayBuffer.timer[ai] + 150;
                        if (th < 50) {
                            col = 16711680 - (th * 1280 * -1);
                        } else if (th < 100) {
                            col = 16776960 + (327680 * -1 * (-50 + th));
                        } else if (th < 150) {
                            col = 65280 + ((-100 + th) * 5);
                        }
                    }
                    if (OverlayBuffer.color[ai] == 10) {
                        int th = -OverlayBuffer.timer[ai] + 150;
                        if (th < 50) {
                            // For code 10, th 0 gives 16711680, th 50 gives 16711935 through the
                            // middle band, and th 100 gives 255.
                            col = 16711680 + (5 * th);
                        } else if (th >= 100) {
                            if (th < 150) {
                                col = 255 - (32768000 + (-327680 * th)) - ((th - 100) * 5);
                            }
                        } else {
                            col = 16384000 + (-327680 * th) + 16711935;
                        }
                    }
                    if (OverlayBuffer.color[ai] == 11) {
                        int th = -OverlayBuffer.timer[ai] + 150;
                        if (th < 50) {
                            // For code 11, th 0 gives 16777215, th 50 gives 65280, and th 100
                            // gives 16777215 again.
                            col = 16777215 + (-327685 * th);
                        } else if (th < 100) {
                            col = 65280 + ((th - 50) * 327685);
                        } else if (th < 150) {
                            col = 16777215 - (-32768000 + 327680 * th);
                        }
                    }
                    if (OverlayBuffer.effect[ai] == 0) {
                        Fonts.bold.drawCentered(OverlayBuffer.text[ai], Projection.screenX, RenderState.screenY, col, 0);
                    }
                    if (OverlayBuffer.effect[ai] == 1) {
                        Fonts.bold.drawWave(OverlayBuffer.text[ai], Projection.screenX, RenderState.screenY, col, 0, RenderState.animationCycle);
                    }
                    if (OverlayBuffer.effect[ai] == 2) {
                        Fonts.bold.drawWaveVertical(OverlayBuffer.text[ai], Projection.screenX, RenderState.screenY, col, 0, RenderState.animationCycle);
                    }
                    if (OverlayBuffer.effect[ai] == 3) {
                        Fonts.bold.drawShake(OverlayBuffer.text[ai], Projection.screenX, RenderState.screenY, col, 0, RenderState.animationCycle, -OverlayBuffer.timer[ai] + 150);
                    }
                    if (OverlayBuffer.effect[ai] == 4) {
                        int tw = Fonts.bold.textWidth(OverlayBuffer.text[ai]);
                        // tx grows from 0 to tw+100 over the timer, so the text starts 50 right of
                        // centre and slides left through a 100-wide clip. With tw 50 and th 75, tx
                        // is 75 and the text starts 25 left of centre.
                        int tx = (-OverlayBuffer.timer[ai] + 150) * (tw + 100) / 150;
                        RasterCanvas.setClip(Projection.screenX - 50, 0, 50 + Projection.screenX, 334);
                        Fonts.bold.drawString(OverlayBuffer.text[ai], -tx + (50 + Projection.screenX), RenderState.screenY, col, 0);
                        RasterCanvas.resetClip();
                    }
                    if (OverlayBuffer.effect[ai] == 5) {
                        int th = -OverlayBuffer.timer[ai] + 150;
                        // The clip spans one line of text, so the vertical slide is cut off
                        // outside it.
                        RasterCanvas.setClip(0, RenderState.screenY - 1 - Fonts.bold.height, 512, RenderState.screenY + 5);
                        int yOff = 0;
                        // For th under 25, yOff runs from -25 to -1, so the text slides down into
                        // view. From 25 to 125 it stays at 0, and above 125 it moves down by th -
                        // 125.
                        if (th >= 25) {
                            if (th > 125) {
                                yOff = -125 + th;
                            }
                        } else {
                            yOff = -25 + th;
                        }
                        Fonts.bold.drawCentered(OverlayBuffer.text[ai], Projection.screenX, yOff + RenderState.screenY, col, 0);
                        RasterCanvas.resetClip();
                    }
                } else {
                    Fonts.bold.drawCentered(OverlayBuffer.text[ai], Projection.screenX, RenderState.screenY, 16776960, 0);
                }
                ai++;
            }
        } catch (RuntimeException e1) {
            throw ExceptionWrapper.wrap(e1, new StringBuffer("WorldOverlayRenderer.drawEntityOverlays(").append(dummy).append(')').toString());
        }
    }

    static {
        // Runs after the field initializers. defaultText then refers to the same Text object as
        // sessionErrorText, and reset nulls both.
        sessionErrorText = ItemType.createText((byte) -66, "Bad session id)3");
        hasChanged = false;
        defaultText = sessionErrorText;
        promptText = ItemType.createText((byte) -66, "Name eingeben:");
    }
}
