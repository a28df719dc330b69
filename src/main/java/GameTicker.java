/*
 * Runs the client's per-call game logic and the small helpers around it. processFrame first counts
 * down timers and reads up to 100 incoming packets, or logs out if a logout is pending. In states
 * 30 or 35 it then queues outgoing packets into Net.out (mouse samples, clicks, camera, focus,
 * idle and keep-alive), advances the world, resolves drag-and-drop, runs two interface passes,
 * nudges the camera and minimap drift values and writes the buffer to Session.connection. The
 * static initializer builds the text, ring and cache fields that releaseResources later sets to
 * null. isValidChar filters character codes and clearBuffers zeroes both 32-entry timing arrays.
 */
import java.io.IOException;

final class GameTicker {
    /**
     * Returns true only when kind is 43 and code lies outside the rejected ranges: below 32,
     * exactly 127, or 129 to 159. With kind 43, code 65 passes and code 140 fails. Code 128 and
     * codes of 160 and above pass, and any negative code fails the first test.
     */
    static final boolean isValidChar(byte kind, int code) {
        try {
            // Counts every call, including calls that return false.
            checkCount++;
            if (code < 32)
                return false;
            if (code == 127)
                return false;
            if (code >= 129 && code <= 159)
                return false;
            // The code checks come first, so a rejected code returns false whatever kind is; kind
            // decides only for codes that pass them.
            if (kind != 43) {
                return false;
            }
            return true;
        } catch (RuntimeException e) {
            // Each method in this class handles failures the same way: the RuntimeException goes
            // to ExceptionWrapper.wrap with a text naming the method and its arguments, and what
            // wrap returns is thrown, so callers never see the bare exception.
            throw ExceptionWrapper.wrap(e, new StringBuffer("GameTicker.isValidChar(").append(kind).append(',')
                    .append(code).append(')').toString());
        }
    }

    /**
     * Counts isValidChar calls; only that method changes it here.
     */
    static int checkCount;

    /**
     * Returns the bitwise exclusive or of the two ints, so 6 and 3 give 5; applying the same key
     * twice gives the value back.
     */
    static int xorInts(int value, int key) {
        try {
            return value ^ key;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer()).append("GameTicker.xorInts(").append(value)
                    .append(',').append(key).append(')').toString());
        }
    }

    /**
     * Sets the listed static text, cache, ring and image fields to null. Nothing in this class
     * creates them again, since the static initializer runs only once, so code that reads them
     * afterwards gets null.
     */
    public static void releaseResources(int level) {
        try {
            GameTicker.retryPromptText = null;
            smallBuffer = null;
            modelCache = null;
            colorTagText = null;
            // The result is not stored anywhere. When (level + 70) / 37 truncates to zero, which
            // happens for level -106 to -34, the division throws ArithmeticException; the catch
            // wraps it, and the fields assigned after this line keep their values. For level 39
            // the divisor is 109 / 37 = 2.
            int ratio = -16 / ((level + 70) / 37);
            loadedFontsText = null;
            moreOptionsLabel = null;
            loadedFontsLabel = null;
            urgentQueued = null;
            moreOptionsText = null;
            models = null;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer()).append("GameTicker.releaseResources(").append(level)
                    .append(')').toString());
        }
    }

    static int unusedCounter;

    /**
     * Zeroes all 32 slots of PacketReader.inboundTimes and of InterfaceState.outboundTimes, then
     * stores value in Session.resetValue. clearCount rises on every call.
     */
    static final void clearBuffers(int value) {
        int _exceptionGuard = client.exceptionGuard;
        try {
            clearCount++;
            // Runs before the arrays are cleared; 8670 is passed unchanged to setMode.
            Session.loopTimer.setMode(8670);
            // Both loops write exactly 32 slots, so each array must hold at least 32 entries or an
            // index exception is wrapped and thrown.
            for (int index = 0; index < 32; index++)
                PacketReader.inboundTimes[index] = 0L;
            for (int index = 0; index < 32; index++)
                InterfaceState.outboundTimes[index] = 0L;
            Session.resetValue = value;
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer()).append("GameTicker.clearBuffers(").append(value)
                    .append(')').toString());
        }
    }

    /**
     * Counts clearBuffers calls.
     */
    static int clearCount;

    /**
     * One call advances the client by one step. Work is split by early exits: a pending logout
     * skips everything else, only states 30 and 35 go past packet reading, and more than 750 idle
     * ticks ends the call before the world update. phase only decides whether releaseResources
     * runs.
     */
    static final void processFrame(byte phase) {
        // a nonzero guard makes several loops and branches below run on
        int _exceptionGuard = client.exceptionGuard;
        try {
            // flashTicks stops at 1, not 0, so a value of 1 or less is left as it is.
            if (Timers.flashTicks > 1) {
                Timers.flashTicks--;
            }
            // tickCount rises once per call, before any early exit, so it counts calls and not
            // completed world updates.
            tickCount++;
            // idleCooldown is only counted down here; the idle packet further on needs it to reach
            // 0.
            if (InputTimer.idleCooldown > 0) {
                InputTimer.idleCooldown--;
            }
            // The flag is cleared before logout runs, so a single request causes a single logout.
            // The packet loop and everything after it are skipped on this call.
            if (LogoutRequest.pending) {
                LogoutRequest.pending = false;
                LoginHandler.logout(0);
            } else {
                // read at most 100 incoming packets per tick
                for (int index = 0; index < 100; index++) {
                    // The loop ends at the first readPacket call that returns false. If all 100
                    // return true, any further packets wait until the next call.
                    if (!PacketReader.readPacket(true) && _exceptionGuard == 0)
                        break;
                }
                // Only states 30 and 35 send input or update the world; other states stop after
                // reading packets.
                if (GameState.state == 30 || GameState.state == 35) {
                    // This branch runs only in state 30 and only while CacheReset.enabled is set;
                    // state 35 never drops input here.
                    if (CacheReset.enabled && GameState.state == 30) {
                        Mouse.clickButton = 0;
                        MouseButtons.heldButton = 0;
                        // The key queue is drained and every key marked up, so input from before
                        // this state (typed while the map loaded) is dropped.
                        while (Js5Archive.pollKey(-39))
                            ;
                        boolean clearFirst = _exceptionGuard != 0;
                        int slot = 0;
                        // With the guard at zero this is a plain loop over every slot of keysDown.
                        while (clearFirst || Text.keysDown.length > slot) {
                            Text.keysDown[slot] = false;
                            slot++;
                            clearFirst = false;
                        }
                        // Dropped once: from the next tick on the game takes keys and clicks.
                        CacheReset.enabled = false;
                    }
                    // Writes into Net.out before any input packet of this call, so whatever it
                    // adds comes first in the buffer.
                    PacketUtil.writePending(Net.out, (byte) -56, 159);
                    // The sample count and the two position arrays are read, sent and shifted
                    // while holding MouseRecorder.instance.lock, so other code that takes the same
                    // lock cannot change them in the middle.
                    synchronized (MouseRecorder.instance.lock) {
                        // With recording off the buffered samples are discarded, so turning
                        // recording back on starts from an empty list.
                        if (!Settings.recordMouse) {
                            MouseRecorder.instance.count = 0;
                        }
                        // A batch is sent once there is a click to report or at least 40 samples
                        // are buffered; otherwise the samples keep building up.
                        if ((Settings.recordMouse || _exceptionGuard != 0)
                                && (Mouse.clickButton != 0
                                || MouseRecorder.instance.count >= 40)) {
                            TabState.mouseMovePackets++;
                            Net.out.writeOpcode(95, 243);
                            // drawn counts the samples taken from the buffer, including skipped
                            // repeats, so the shift after the loop removes exactly those.
                            int drawn = 0;
                            // A zero byte is written first and startPos is taken after it; the
                            // number of bytes the loop adds, measured from startPos, is passed to
                            // writeByteAt after the loop.
                            Net.out.writeByteChecked((byte) 10, 0);
                            // Stopping at 240 bytes can leave samples unsent; they are moved to
                            // the front of the arrays below and sent in a later batch.
                            int startPos = Net.out.position;
                            boolean recordFirst = _exceptionGuard != 0;
                            int entry = 0;
                            // recorded positions fill at most 240 bytes of the packet
                            while ((recordFirst || MouseRecorder.instance.count > entry)
                                    && Net.out.position - startPos < 240) {
                                recordFirst = false;
                                drawn++;
                                // The y value is clamped before packing, and the raw stored value
                                // is checked again below for the both -1 case.
                                int y = MouseRecorder.instance.yPositions[entry];
                                if (y < 0)
                                    y = 0;
                                else if (y > 502)
                                    y = 502;
                                // When x is above 764 it becomes 764; the reset to 0 applies only
                                // with a nonzero guard.
                                int x = MouseRecorder.instance.xPositions[entry];
                                if (x >= 0) {
                                    if (x > 764) {
                                        x = 764;
                                        if (_exceptionGuard != 0)
                                            x = 0;
                                    }
                                } else
                                    x = 0;
                                // y and x are clamped to 0..502 and 0..764, so x stays below 765
                                // and each pair packs to a distinct value. For example y 200 and x
                                // 100 give 100 + 765 * 200 = 153100, and the largest value,
                                // 384794, fits in 19 bits.
                                int packed = x + 765 * y;
                                // A sample whose stored x and y are both -1 is sent as 524287, all
                                // 19 low bits set, which is above every real packed value (at most
                                // 384794). x and y become -1 so the repeat test and deltas compare
                                // against -1.
                                if (MouseRecorder.instance.yPositions[entry] == -1
                                        && MouseRecorder.instance.xPositions[entry] == -1) {
                                    packed = 524287;
                                    x = -1;
                                    y = -1;
                                }
                                // A sample at the same position as the last one sent is normally
                                // skipped and only adds to mouseIdleCount. Once the count reaches
                                // 2047 it stops rising and the sample is sent anyway, with dx and
                                // dy of 0; since the count is then 8 or more, it takes the
                                // four-byte form.
                                boolean moved = true;
                                if (InputState.lastMouseX == x && MenuState.lastMouseY == y) {
                                    moved = false;
                                    if (IdleState.mouseIdleCount < 2047) {
                                        IdleState.mouseIdleCount++;
                                        moved = _exceptionGuard != 0;
                                    }
                                }
                                if (moved) {
                                    // The last sent position is updated before the form is chosen,
                                    // so the next sample's deltas are measured from this one.
                                    int dx = x - InputState.lastMouseX;
                                    InputState.lastMouseX = x;
                                    int dy = y - MenuState.lastMouseY;
                                    MenuState.lastMouseY = y;
                                    boolean sendAbsolute = true;
                                    // small moves are sent as a relative offset
                                    if (IdleState.mouseIdleCount < 8
                                            && dx >= -32 && dx <= 31
                                            && dy >= -32 && dy <= 31) {
                                        // Adding 32 moves each delta from -32..31 into 0..63, so
                                        // each fits in 6 bits. With dx 3, dy -2 and mouseIdleCount
                                        // 1, dy becomes 30 and dx 35, and the short is 30 + (35 <<
                                        // 6) + (1 << 12) = 30 + 2240 + 4096 = 6366.
                                        dy += 32;
                                        dx += 32;
                                        Net.out.writeShortAt(dy
                                                + ((dx << 6) + (IdleState.mouseIdleCount << 12)),
                                                23661);
                                        IdleState.mouseIdleCount = 0;
                                        sendAbsolute = _exceptionGuard != 0;
                                    }
                                    // Used when the move is outside the -32..31 range or
                                    // mouseIdleCount is 8 or more; the chosen form depends on
                                    // mouseIdleCount.
                                    if (sendAbsolute) {
                                        if (IdleState.mouseIdleCount < 8) {
                                            // Three bytes: packed in bits 0 to 18, mouseIdleCount
                                            // (0 to 7) in bits 19 to 21, and 8388608 sets bit 23.
                                            // For mouseIdleCount 3 and packed 153100 the value is
                                            // 1572864 + 8388608 + 153100 = 10114572.
                                            Net.out.writeMedium(4,
                                                    (IdleState.mouseIdleCount << 19)
                                                    + (8388608 + packed));
                                            IdleState.mouseIdleCount = 0;
                                            if (_exceptionGuard != 0) {
                                                Net.out.writeIntReversed(-1370716840,
                                                        -1073741824 + (IdleState.mouseIdleCount << 19)
                                                        + packed);
                                                IdleState.mouseIdleCount = 0;
                                            }
                                        } else {
                                            // Four bytes for counts of 8 to 2047, which need up to
                                            // 11 bits at bits 19 to 29; adding -1073741824 sets
                                            // the two top bits, so the value is negative as an
                                            // int.
                                            Net.out.writeIntReversed(-1370716840,
                                                    -1073741824 + (IdleState.mouseIdleCount << 19)
                                                    + packed);
                                            IdleState.mouseIdleCount = 0;
                                        }
                                    }
                                }
                                entry++;
                            }
                            // After this the buffer must keep the sent samples' count in drawn,
                            // because the shift below depends on it.
                            Net.out.writeByteAt(Net.out.position - startPos, 7);
                            // Unsent samples move to the front: with count 50 and drawn 40, count
                            // becomes 10 and entries 40 to 49 are copied to 0 to 9. If every
                            // sample was taken, count is simply set to 0.
                            if (MouseRecorder.instance.count > drawn) {
                                MouseRecorder.instance.count -= drawn;
                                int shiftIndex = 0;
                                boolean shiftFirst = _exceptionGuard != 0;
                                while (shiftFirst || shiftIndex < MouseRecorder.instance.count) {
                                    shiftFirst = false;
                                    MouseRecorder.instance.xPositions[shiftIndex] = MouseRecorder.instance.xPositions[shiftIndex
                                            + drawn];
                                    MouseRecorder.instance.yPositions[shiftIndex] = MouseRecorder.instance.yPositions[shiftIndex
                                            + drawn];
                                    shiftIndex++;
                                }
                                if (_exceptionGuard != 0)
                                    MouseRecorder.instance.count = 0;
                            } else
                                MouseRecorder.instance.count = 0;
                        }
                    }
                    // Sent after the mouse batch, in the same call, for any nonzero clickButton.
                    if (Mouse.clickButton != 0) {
                        PacketStats.clickPackets++;
                        // The time since the last reported click is divided by 50 and capped at
                        // 4095 so it fits in 12 bits. The stored time is updated after the cap, so
                        // the next click measures from this one.
                        long elapsed = (Clock.currentTime - ClickTimer.lastClickTime) / 50L;
                        if (elapsed > 4095L) {
                            elapsed = 4095L;
                        }
                        ClickTimer.lastClickTime = Clock.currentTime;
                        // Clamped to the same 0..502 and 0..764 ranges as the mouse samples.
                        int y = EnumType.clickY;
                        if (y < 0)
                            y = 0;
                        else if (y > 502)
                            y = 502;
                        int x = SceneObjectLoader.clickX;
                        if (x >= 0) {
                            if (x > 764) {
                                x = 764;
                                if (_exceptionGuard != 0)
                                    x = 0;
                            }
                        } else
                            x = 0;
                        // This uses the same packing as mouse positions, so x 10 and y 20
                        // give 10 + 765 * 20 = 15310.
                        int packed = x + 765 * y;
                        int flagBit = 0;
                        // Only clickButton 2 sets the flag; any other nonzero value is sent with
                        // flag 0.
                        if (Mouse.clickButton == 2)
                            flagBit = 1;
                        Net.out.writeOpcode(-108, 39);
                        // packed fills bits 0 to 18, the flag bit 19 and the elapsed count bits 20
                        // to 31. A time difference of 1000 gives 20, so button 2 at x 10, y 20
                        // writes (20 << 20) + (1 << 19) + 15310 = 20971520 + 524288 + 15310 =
                        // 21511118. Counts of 2048 or more set bit 31 and make the int negative.
                        Net.out.writeShort(packed + ((flagBit << 19)
                                + ((int) elapsed << 20)), -9437);
                    }
                    // Any of key slots 96 to 99 held marks the camera as changed; the packet
                    // itself is limited below.
                    if (Text.keysDown[96] || Text.keysDown[97]
                            || Text.keysDown[98] || Text.keysDown[99]) {
                        InputState.cameraChanged = true;
                    }
                    if (CameraSync.cooldown > 0) {
                        CameraSync.cooldown--;
                    }
                    // The camera is reported at most once every 20 calls. A change during the
                    // cooldown stays flagged and is sent once the cooldown reaches 0.
                    if (InputState.cameraChanged && CameraSync.cooldown <= 0) {
                        CameraSync.cooldown = 20;
                        InputState.cameraChanged = false;
                        Net.out.writeOpcode(108, 175);
                        PacketCounters.cameraPackets++;
                        Net.out.writeShortOffset(PlayerList.cameraYaw, 93);
                        Net.out.writeShortOffset(Skeleton.cameraPitch, 92);
                    }
                    // True when the window has focus and gaining focus has not been reported yet;
                    // the flag makes each change of focus send one packet.
                    if (((InputState.hasFocus ? 0 : 1) == 0)
                            && ((LoginHandler.focusReported ? 0 : 1) != 0)) {
                        LoginHandler.focusReported = true;
                        FocusState.focusPackets++;
                        Net.out.writeOpcode(-105, 179);
                        Net.out.writeByteChecked((byte) 10, 1);
                    }
                    // The loss of focus is reported once, with byte 0, and clears the flag so the
                    // next gain is reported again.
                    if (!InputState.hasFocus && LoginHandler.focusReported) {
                        LoginHandler.focusReported = false;
                        Net.out.writeOpcode(116, 179);
                        FocusState.focusPackets++;
                        Net.out.writeByteChecked((byte) 10, 0);
                    }
                    MenuState.updateMenu(15);
                    // The state is tested again after updateMenu, so if the calls above leave a
                    // state other than 30 or 35, the rest of this call is skipped.
                    if (GameState.state != 30 && GameState.state != 35) {
                    } else {
                        WorldUpdater.updateProjectiles(115);
                        ClientStrings.updateSoundEffects(true);
                        AmbientSounds.update(LoadScreen.currentPlane, Text.localPlayer.fineX, Text.localPlayer.fineY);
                        // idleTicks rises on every call that reaches this point and is not reset
                        // in this class. Once it passes 750 the call logs out and does none of the
                        // work below.
                        ErrorReporter.idleTicks++;
                        if (ErrorReporter.idleTicks > 750)
                            LoginHandler.logout(0);
                        else {
                            Timers.updateTimers((byte) -94);
                            MapRegionLoader.updateEntities((byte) -128);
                            AnimationTicker.advance(14522);
                            SceneHelper.updateSpawns(0);
                            ClientState.tick(false);
                            if (ResourceLoader.crossType != 0) {
                                // The marker clears 20 ticks after it is set: crossCycle starts
                                // at 0 and rises by 20 each tick until it reaches 400.
                                ArchiveStore.crossCycle += 20;
                                if (ArchiveStore.crossCycle >= 400) {
                                    ResourceLoader.crossType = 0;
                                }
                            }
                            ScriptFrame.stateA++;
                            // After 15 counted calls the chat or sidebar is flagged for redraw
                            // according to pendingRedraw (2 or 3), and the request is cleared.
                            // Other nonzero values are just cleared.
                            if (Mouse.pendingRedraw != 0) {
                                FlashState.clickFlashTicks++;
                                if (FlashState.clickFlashTicks >= 15) {
                                    if (Mouse.pendingRedraw == 2)
                                        ChatState.redrawChatbox = true;
                                    if (Mouse.pendingRedraw == 3)
                                        TabState.redrawSidebar = true;
                                    Mouse.pendingRedraw = 0;
                                }
                            }
                            // Runs every call while a drag is active. The 5-pixel test below marks
                            // the drag as moved; the release branch then decides between drop and
                            // click.
                            if (ClickState.dragState != 0) {
                                DragState.dragTicks++;
                                // The drag counts as moved once the mouse leaves a box 5 pixels on
                                // each side of the origin, using Text.dragOriginX for x and
                                // Npc.menuRefreshCount for y. With origin x 100, mouse x 106 sets
                                // sceneReady and 105 does not.
                                if ((5 + Text.dragOriginX) < SceneObjectLoader.mouseX
                                        || SceneObjectLoader.mouseX < (Text.dragOriginX - 5)
                                        || EnumType.mouseY > 5 + Npc.menuRefreshCount
                                        || Npc.menuRefreshCount - 5 > EnumType.mouseY) {
                                    SceneRenderer.sceneReady = true;
                                }
                                // Only a release, heldButton 0, ends the drag. Area 3 redraws the
                                // sidebar and area 2 the chat before dragState is cleared.
                                if (MouseButtons.heldButton == 0) {
                                    if (ClickState.dragState == 3) {
                                        TabState.redrawSidebar = true;
                                    }
                                    if (ClickState.dragState == 2)
                                        ChatState.redrawChatbox = true;
                                    ClickState.dragState = 0;
                                    // A release counts as a drop only if the mouse moved out of
                                    // the box and the drag lasted at least 5 calls; otherwise it
                                    // is treated as a click.
                                    boolean handleDrop = SceneRenderer.sceneReady
                                            && DragState.dragTicks >= 5;
                                    if (!handleDrop) {
                                        boolean openMenu = true;
                                        // The menu opens only when entryCount is above 2 and either
                                        // pendingCount is 1 or the option check passes. Otherwise
                                        // entry entryCount - 1 runs, provided entryCount is
                                        // positive.
                                        if (FrameSet.pendingCount != 1
                                                && !MenuHelper.hasOption(MenuState.entryCount - 1, 0)
                                                || MenuState.entryCount <= 2) {
                                            openMenu = false;
                                            if (MenuState.entryCount > 0) {
                                                FrameSet.processCommand(0, MenuState.entryCount - 1);
                                                openMenu = _exceptionGuard != 0;
                                            }
                                        }
                                        if (openMenu) {
                                            MenuBox.openMenu((byte) -84);
                                            handleDrop = _exceptionGuard != 0;
                                        }
                                    }
                                    // hoveredInterfaceId is set to -1 before sortEntries, and the
                                    // drop applies only if FrameSet.lastIndex equals
                                    // hoveredInterfaceId after that call and the target slot
                                    // NpcType.frameTick differs from DragInfo.dragFromSlot.
                                    if (handleDrop) {
                                        InterfaceState.hoveredInterfaceId = -1;
                                        SceneLoader.sortEntries((byte) -113);
                                        if (FrameSet.lastIndex == InterfaceState.hoveredInterfaceId
                                                && NpcType.frameTick != DragInfo.dragFromSlot) {
                                            client.deviceCounter++;
                                            InterfaceComponent component = InputState.getInterface(FrameSet.lastIndex, -66);
                                            int insert = 0;
                                            // Insert mode applies only to a component with
                                            // contentType 206 while Options.insertMode is 1, and
                                            // only when the target slot holds an item id above 0.
                                            if (Options.insertMode == 1
                                                    && component.contentType == 206)
                                                insert = 1;
                                            if (component.itemIds[NpcType.frameTick] <= 0)
                                                insert = 0;
                                            boolean directMove = true;
                                            // When the move check fails, the items are rearranged
                                            // by swaps; when it passes, the direct copy below is
                                            // used instead.
                                            if (!InterfaceFlags.isMoveAllowed(0,
                                                    InterfaceSettings.forInterface(component, -123))) {
                                                directMove = false;
                                                boolean swapSlots = true;
                                                if (insert == 1) {
                                                    int from = DragInfo.dragFromSlot;
                                                    int to = NpcType.frameTick;
                                                    boolean stepPending = _exceptionGuard != 0;
                                                    // move the item one slot at a time until it reaches the target
                                                    while (true) {
                                                        // With the guard at zero this walks the item one
                                                        // neighbour at a time. From 2 to 5 it swaps (2,3),
                                                        // (3,4) and (4,5), so the item ends at 5 and items 3
                                                        // to 5 each move down one slot; from 5 to 2 it swaps
                                                        // (5,4), (4,3) and (3,2).
                                                        if (stepPending) {
                                                            if (from <= to) {
                                                                if (to <= from) {
                                                                    stepPending = false;
                                                                    continue;
                                                                }
                                                                component.swapItems(from, from + 1, (byte) -85);
                                                                from++;
                                                                if (_exceptionGuard == 0) {
                                                                    stepPending = false;
                                                                    continue;
                                                                }
                                                            }
                                                            component.swapItems(from, from - 1, (byte) -77);
                                                            from--;
                                                            stepPending = false;
                                                            continue;
                                                        }
                                                        if (from == to)
                                                            break;
                                                        stepPending = true;
                                                    }
                                                    swapSlots = _exceptionGuard != 0;
                                                }
                                                // Without insert mode the two slots trade items in
                                                // one swap.
                                                if (swapSlots) {
                                                    component.swapItems(DragInfo.dragFromSlot,
                                                            NpcType.frameTick, (byte) -79);
                                                    directMove = _exceptionGuard != 0;
                                                }
                                            }
                                            // Copies the source id and count into the target and
                                            // empties the source with id -1 and count 0. Whatever
                                            // the target held is overwritten, not swapped.
                                            if (directMove) {
                                                int from = DragInfo.dragFromSlot;
                                                int to = NpcType.frameTick;
                                                component.itemIds[to] = component.itemIds[from];
                                                component.itemCounts[to] = component.itemCounts[from];
                                                component.itemIds[from] = -1;
                                                component.itemCounts[from] = 0;
                                            }
                                            // Sent whichever way the slots were changed, with the
                                            // interface id, both slot numbers and the insert flag.
                                            Net.out.writeOpcode(-67, 246);
                                            Net.out.writeInt((byte) -56, FrameSet.lastIndex);
                                            Net.out.writeShortAt(DragInfo.dragFromSlot, 23661);
                                            Net.out.writeShortAt(
                                                    NpcType.frameTick,
                                                    23661);
                                            Net.out.writeNegatedSmall(0, insert);
                                        }
                                    }
                                    // After any release the flash counter is set to 10, so a
                                    // pending redraw fires after 5 more calls (it needs 15), and
                                    // the click is consumed.
                                    FlashState.clickFlashTicks = 10;
                                    Mouse.clickButton = 0;
                                }
                            }
                            // With phase at -101 or above, releaseResources(39) runs: the divisor
                            // is 109 / 37 = 2 and the static text and cache fields become null.
                            if (phase >= -101)
                                releaseResources(39);
                            // Both interface passes use the same areas, and the second passes
                            // ~pad, which is -35, in place of 34.
                            int pad = 34;
                            boolean drawPanels = true;
                            // A full-screen interface replaces the three panels in the first pass;
                            // with the guard at zero the panels are skipped whether or not an
                            // overlay exists.
                            if (Screens.fullScreenInterfaceId != -1) {
                                ClientState.drawInterface(3, true, 503,
                                        Screens.fullScreenInterfaceId, pad, 0, 0, 765);
                                drawPanels = false;
                                if (ScreenState.fullScreenOverlayId != -1) {
                                    ClientState.drawInterface(3, true, 503,
                                            ScreenState.fullScreenOverlayId, pad, 0, 0, 765);
                                    drawPanels = _exceptionGuard != 0;
                                }
                            }
                            if (drawPanels) {
                                // mainInterfaceId wins over walkableInterfaceId; the walkable one
                                // is drawn only when no main interface is open.
                                if (MainView.mainInterfaceId == -1) {
                                    if (InterfaceComponent.walkableInterfaceId != -1) {
                                        ClientState.drawInterface(0, true, 338,
                                                InterfaceComponent.walkableInterfaceId, pad, 4, 4, 516);
                                        if (_exceptionGuard != 0)
                                            ClientState.drawInterface(0, true, 338,
                                                    MainView.mainInterfaceId, pad, 4, 4, 516);
                                    }
                                } else
                                    ClientState.drawInterface(0, true, 338,
                                            MainView.mainInterfaceId, pad, 4, 4, 516);
                                // An open sidebarInterfaceId wins over the selected tab's entry in
                                // sidebarInterfaces.
                                if (Mouse.sidebarInterfaceId == -1) {
                                    if (MenuBox.sidebarInterfaces[Node.selectedTab] != -1)
                                        ClientState.drawInterface(1, true, 466,
                                                MenuBox.sidebarInterfaces[Node.selectedTab], pad, 205,
                                                553, 743);
                                } else {
                                    ClientState.drawInterface(1, true, 466,
                                            Mouse.sidebarInterfaceId, pad, 205, 553, 743);
                                    if (_exceptionGuard != 0
                                            && MenuBox.sidebarInterfaces[Node.selectedTab] != -1)
                                        ClientState.drawInterface(1, true, 466,
                                                MenuBox.sidebarInterfaces[Node.selectedTab], pad, 205,
                                                553, 743);
                                }
                                // The chat area shows chatInterface, or selectionState when
                                // chatInterface is -1.
                                if (HuffmanCodec.chatInterface == -1) {
                                    if (LoadScreen.selectionState != -1) {
                                        ClientState.drawInterface(2, true, 453,
                                                LoadScreen.selectionState,
                                                pad, 357, 17, 496);
                                        if (_exceptionGuard != 0)
                                            ClientState.drawInterface(2, true, 453,
                                                    HuffmanCodec.chatInterface, pad, 357, 17, 496);
                                    }
                                } else
                                    ClientState.drawInterface(2, true, 453,
                                            HuffmanCodec.chatInterface, pad, 357, 17, 496);
                            }
                            boolean drawFullScreen = true;
                            // The second pass visits the same areas in the same priority order as
                            // the first, with ~pad; a full-screen interface again replaces the
                            // panels.
                            if (Screens.fullScreenInterfaceId == -1) {
                                if (MainView.mainInterfaceId != -1) {
                                    ClientState.drawInterface(0, true, 338,
                                            MainView.mainInterfaceId, ~pad, 4, 4, 516);
                                    if (_exceptionGuard != 0 && InterfaceComponent.walkableInterfaceId != -1)
                                        ClientState.drawInterface(0, true, 338,
                                                InterfaceComponent.walkableInterfaceId, ~pad, 4, 4, 516);
                                } else if (InterfaceComponent.walkableInterfaceId != -1)
                                    ClientState.drawInterface(0, true, 338,
                                            InterfaceComponent.walkableInterfaceId, ~pad, 4, 4, 516);
                                if (Mouse.sidebarInterfaceId != -1) {
                                    ClientState.drawInterface(1, true, 466,
                                            Mouse.sidebarInterfaceId, ~pad, 205, 553, 743);
                                    if (_exceptionGuard != 0
                                            && MenuBox.sidebarInterfaces[Node.selectedTab] != -1)
                                        ClientState.drawInterface(1, true, 466,
                                                MenuBox.sidebarInterfaces[Node.selectedTab], ~pad, 205, 553, 743);
                                } else if (MenuBox.sidebarInterfaces[Node.selectedTab] != -1)
                                    ClientState.drawInterface(1, true, 466,
                                            MenuBox.sidebarInterfaces[Node.selectedTab], ~pad, 205, 553, 743);
                                // The panels were drawn, so the full-screen draw below is skipped
                                // in this pass.
                                drawFullScreen = false;
                                boolean drawChat = true;
                                if (HuffmanCodec.chatInterface == -1) {
                                    drawChat = false;
                                    if (LoadScreen.selectionState != -1) {
                                        ClientState.drawInterface(2, true, 453,
                                                LoadScreen.selectionState,
                                                ~pad, 357, 17, 496);
                                        drawChat = _exceptionGuard != 0;
                                    }
                                }
                                if (drawChat) {
                                    ClientState.drawInterface(2, true, 453,
                                            HuffmanCodec.chatInterface, ~pad, 357, 17, 496);
                                    drawFullScreen = _exceptionGuard != 0;
                                }
                            }
                            if (drawFullScreen) {
                                ClientState.drawInterface(3, true, 503,
                                        Screens.fullScreenInterfaceId, ~pad, 0, 0, 765);
                                if (ScreenState.fullScreenOverlayId != -1)
                                    ClientState.drawInterface(3, true, 503,
                                            ScreenState.fullScreenOverlayId, ~pad, 0, 0, 765);
                            }
                            // The transmit listeners of the changes noted have run in this pass.
                            Renderer.varTransmit = Renderer.invTransmit = Renderer.statTransmit = Renderer.chatTransmit = false;
                            // Runs after both interface passes and after the transmit flags are
                            // cleared.
                            NpcType.processDrag((byte) -124);
                            // A destination y of -1 means no walk is pending; y is reset to -1
                            // whether the walk succeeds or not, so each request is tried once.
                            if (WalkRequest.destinationY != -1) {
                                int destX = WalkRequest.destinationX;
                                int destY = WalkRequest.destinationY;
                                boolean applied = Dispatcher.walkTo(Text.localPlayer.pathX[0], 0, 0,
                                        0, Text.localPlayer.pathY[0], -1, 0,
                                        destX, destY, 0, 0, true);
                                WalkRequest.destinationY = -1;
                                // A successful walk shows the marker at the click position, with
                                // crossCycle at 0 so it lasts 20 calls.
                                if (applied) {
                                    ResourceLoader.crossType = 1;
                                    SceneObjectLoader.crossX = SceneObjectLoader.clickX;
                                    ArchiveStore.crossCycle = 0;
                                    Input.crossY = EnumType.clickY;
                                }
                            }
                            // A left click while a dialog is open only closes the dialog: the
                            // sidebar is redrawn and the click is consumed, so later handlers do
                            // not see it.
                            if (Mouse.clickButton == 1 && ErrorReporter.activeDialog != null) {
                                ErrorReporter.activeDialog = null;
                                TabState.redrawSidebar = true;
                                Mouse.clickButton = 0;
                            }
                            InterfaceFlags.refresh(0);
                            // These three steps run only when no full-screen interface is open.
                            if (Screens.fullScreenInterfaceId == -1) {
                                LruCache.tryWalk(25330);
                                ItemType.applyFlags(-32408);
                                PacketUtil.processInput((byte) -54);
                            }
                            // heldTicks counts calls where button 1 is held or was just clicked.
                            if (MouseButtons.heldButton == 1 || Mouse.clickButton == 1) {
                                IsaacRandom.heldTicks++;
                            }
                            // While any flash interface is set, hoverTicks climbs to hoverDelay
                            // and the matching areas are redrawn once, on the call it gets there.
                            // When none is set it counts back down to 0.
                            if (SidebarFlash.flashInterface != -1 || MenuBox.chatFlashInterface != -1
                                    || Flashes.overlayFlashInterface != -1) {
                                if (ScreenState.hoverTicks < NpcType.hoverDelay) {
                                    ScreenState.hoverTicks++;
                                    if (ScreenState.hoverTicks == NpcType.hoverDelay) {
                                        if (MenuBox.chatFlashInterface != -1) {
                                            ChatState.redrawChatbox = true;
                                        }
                                        if (SidebarFlash.flashInterface != -1) {
                                            TabState.redrawSidebar = true;
                                            if (_exceptionGuard != 0 && ScreenState.hoverTicks > 0) {
                                                ScreenState.hoverTicks--;
                                            }
                                        }
                                    }
                                }
                            } else {
                                if (ScreenState.hoverTicks > 0) {
                                    ScreenState.hoverTicks--;
                                }
                            }
                            EnumType.updateCamera(1);
                            if (Session.followCamera) {
                                NpcType.updateCamera((byte) 110);
                            }
                            // With the guard at zero each of the first 5 tickCounters slots gains
                            // 1.
                            boolean countFirst = _exceptionGuard != 0;
                            int slotCount = 0;
                            while (countFirst || slotCount < 5) {
                                Counters.tickCounters[slotCount]++;
                                slotCount++;
                                countFirst = false;
                            }
                            HuffmanCodec.handleKeyInput((byte) -13);
                            // Read after handleKeyInput, so keys handled there are already taken
                            // into account.
                            int keyboardIdle = InputTimer.getKeyboardIdle(49);
                            int mouseIdle = MouseState.getMouseIdle(100);
                            // When both keyboard and mouse idle times exceed 4500, an idle packet
                            // is sent and the cooldown is set to 250, which counts down at the
                            // start of each tick.
                            // Not before the cooldown is over; setIdleTicks sets both idle
                            // times back to 4000, so the next one waits for 500 more idle ticks.
                            if (keyboardIdle > 4500 && mouseIdle > 4500 && InputTimer.idleCooldown == 0) {
                                MinimapState.idlePackets++;
                                InputTimer.idleCooldown = 250;
                                IsaacRandom.setIdleTicks(0, 4000);
                                Net.out.writeOpcode(-45, 10);
                            }
                            // Two separate 500-call timers drive the random drift below; the
                            // minimap timer is checked after the camera block.
                            InterfaceComponent.minimapDriftTimer++;
                            PacketStats.ticksSinceSend++;
                            DriftTimer.ticks++;
                            // every 500 ticks the camera and minimap offsets drift at random
                            if (DriftTimer.ticks > 500) {
                                DriftTimer.ticks = 0;
                                // roll is 0 to 7, and bits 4, 1 and 2 each decide one change with
                                // even chance; roll 5 (binary 101) changes the yaw and pitch
                                // offsets but not zoom.
                                int roll = (int) (Math
                                        .random() * 8.0);
                                if ((4 & roll) == 4) {
                                    Net.cameraYawOffset += MapRegionLoader.initFlag;
                                }
                                if ((roll & 1) == 1) {
                                    ChatState.cameraPitchOffset += CameraDrift.pitchStep;
                                }
                                if ((roll & 2) == 2) {
                                    CameraDrift.zoomOffset += DriftFlags.zoomStep;
                                }
                            }
                            if (InterfaceComponent.minimapDriftTimer > 500) {
                                InterfaceComponent.minimapDriftTimer = 0;
                                // Only bits 1 and 2 of this roll are used: bit 1 moves the minimap
                                // angle and bit 2 the minimap zoom.
                                int roll = (int) (Math
                                        .random() * 8.0);
                                if ((roll & 1) == 1) {
                                    MinimapState.angleOffset += CacheManager.stage;
                                }
                                if ((2 & roll) == 2) {
                                    Minimap.zoom += Text.minimapZoomStep;
                                }
                            }
                            // Each offset reverses its step once past its bound: pitch at ±50 with
                            // steps of 2, minimap angle at ±60 with 2, yaw at ±40 with 1, zoom at
                            // ±55 with 2 and minimap zoom below -20 or above 10 with 1. The step
                            // changes only after a bound is crossed, so an offset can overshoot by
                            // one step.
                            if (ChatState.cameraPitchOffset < -50) {
                                CameraDrift.pitchStep = 2;
                            }
                            if (MinimapState.angleOffset < -60) {
                                CacheManager.stage = 2;
                            }
                            if (Net.cameraYawOffset < -40) {
                                MapRegionLoader.initFlag = 1;
                            }
                            if (CameraDrift.zoomOffset < -55) {
                                DriftFlags.zoomStep = 2;
                            }
                            if (MinimapState.angleOffset > 60) {
                                CacheManager.stage = -2;
                            }
                            if (Net.cameraYawOffset > 40) {
                                MapRegionLoader.initFlag = -1;
                            }
                            if (ChatState.cameraPitchOffset > 50) {
                                CameraDrift.pitchStep = -2;
                            }
                            if (Minimap.zoom < -20) {
                                Text.minimapZoomStep = 1;
                            }
                            if (CameraDrift.zoomOffset > 55) {
                                DriftFlags.zoomStep = -2;
                            }
                            if (Minimap.zoom > 10) {
                                Text.minimapZoomStep = -1;
                            }
                            // After more than 50 calls without a successful send, a keep-alive
                            // opcode is queued on every call until a write resets the counter.
                            if (PacketStats.ticksSinceSend > 50) {
                                KeyQueue.keepAlivePackets++;
                                Net.out.writeOpcode(-123, 150);
                            }
                            // The write happens last, after everything queued in this call.
                            // Nothing is sent when there is no connection or the buffer is empty,
                            // and the counters then keep rising.
                            try {
                                if (Session.connection != null
                                        && Net.out.position > 0) {
                                    Session.connection.write(5000, 0, Net.out.buffer,
                                            Net.out.position);
                                    // Both are reset only after a write that did not throw, so the
                                    // buffer is reused from position 0 on the next call.
                                    PacketStats.ticksSinceSend = 0;
                                    Net.out.position = 0;
                                }
                            } catch (IOException e) {
                                // A failed write is a lost connection: state 40 tries to log in
                                // again. The buffer position stays as it was.
                                LoginHandler.connectionLost();
                            }
                        }
                    }
                }
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, (new StringBuffer()).append("GameTicker.processFrame(").append(phase)
                    .append(')').toString());
        }
    }

    /**
     * Holds the text built from the first label in the static initializer.
     */
    private static Text loadedFontsLabel;
    static Text colorTagText;
    /**
     * Points to the same object as loadedFontsLabel.
     */
    static Text loadedFontsText;
    /**
     * A NodeRing built with 4096 when the class loads; releaseResources sets it to null.
     */
    static NodeRing urgentQueued;
    static IndexedImage[] models;
    static Text retryPromptText;
    private static Text moreOptionsText;
    /**
     * Points to the same object as moreOptionsText.
     */
    static Text moreOptionsLabel;
    static IndexedImage modelCache;
    /**
     * Rises by one at the start of every processFrame call.
     */
    static int tickCount;
    /**
     * An LruCache built with 64 when the class loads; releaseResources sets it to null.
     */
    static LruCache smallBuffer;

    static {
        // The texts are built once, when the class loads, by ItemType.createText with the same -66
        // argument each time.
        loadedFontsLabel = ItemType.createText((byte) -66,
                "Loaded fonts");
        colorTagText = ItemType.createText((byte) -66,
                " )2> <col=00ffff>");
        // loadedFontsText and loadedFontsLabel are the same object, as are moreOptionsLabel and
        // moreOptionsText below.
        loadedFontsText = loadedFontsLabel;
        // The ring and cache are created here and nowhere else in this class, so after
        // releaseResources they stay null.
        urgentQueued = new NodeRing(4096);
        retryPromptText = ItemType.createText((byte) -66,
                "bevor Sie den Vorgang wiederholen)3");
        moreOptionsText = ItemType.createText((byte) -66,
                " more options");
        moreOptionsLabel = moreOptionsText;
        smallBuffer = new LruCache(64);
    }
}
