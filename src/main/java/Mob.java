/**
 * Holds the per-mob state for movement, animation, spot graphics, timed slots and overhead chat,
 * plus statics shared by the whole client. The path is kept newest first in pathX, pathY and
 * runFlags: shiftPath and setPosition push a tile at index 0, while setPosition with teleport or a
 * far jump empties the path and sets fineX and fineY. readUpdates decodes flagged update blocks
 * from bitBuffer onto entries of NpcList.npcs, using addWaypoint for damage values. The static
 * processRequests runs the file request link: it sends queued requests, assembles responses block
 * by block and passes finished files to their owner.
 */
abstract class Mob extends Renderable {

    int hitDelay;
    int expiryTime;
    int turnSpeed;
    static int sequence = 0;
    int timer;
    static ArchiveStore streamBuffer;
    int pathStep = 0;
    static int loadCount;
    int animDelay;
    boolean[] runFlags;
    int animationFrame;
    int size;
    int targetIndex;
    static PacketReader bitBuffer;
    int height;
    int pathFailed;
    int waitTimer;
    int targetSlot;
    static Text backVmidKey = ItemType.createText((byte) -66, "backvmid1");
    int animationDelay = 0;
    static Text warningText;
    int graphicStartCycle;
    static int addCount;
    int lastRegion;
    static int[] tmpBuffer;
    int hitSplatType;
    int graphicHeight;
    static Text warningText2;
    int chatTimer;
    static int callCounter;
    static IndexedImage renderer;
    private static Text removeWarningText = ItemType.createText((byte) -66, "Please remove ");
    static Text anmeldeLimitText;
    static int updateCount;
    int turnTarget;
    int moveFlags;
    int lastAnim;
    int[] pathAction;
    int standAnim;
    int walkDelay;
    int graphicFrame;
    int chatEffect;
    int fineY;
    int faceY;
    int interactingIndex;
    int hitDamage;
    static int faceCount;
    int interactAnim;
    int deadAnim;
    static int moveCount;
    static int dCallCount;
    int idleAnim;
    int animationFrameCycle;
    int graphicFrameCycle;
    int walkAnim;
    int fineX;
    /**
     * A slot counts as free once its timeout is at or before the time passed to addWaypoint, which
     * sets it 70 ahead.
     */
    int[] pathTimeout;
    int hitSplatTime;
    int[] pathY;
    int stuckCount;
    int moveDelay;
    static int tickCount;
    int animationId;
    Text chatText;
    /**
     * Number of older tiles kept behind index 0. The shifts cap it at 9, so the highest index
     * written is 9 in the 10-entry arrays.
     */
    int pathLength;
    int hitDelayCount;
    static int aiCount;
    int faceX;
    static int resetCount;
    boolean moving;
    int rotation;
    int nextRotation;
    static LoadScreen sceneBuffer;
    static Npc[] entityArray;
    int animationLoops;
    static LoadScreen lastBuffer;
    static Text chatBuffer;
    static Text hiddenText;
    static Text blinkText;
    int graphicId;
    private static Text hiddenLabel;
    int[] pathRun;
    int[] pathX;

    static {
        // warningText and warningText2 share the one Text made for removeWarningText, and
        // hiddenText shares hiddenLabel, so nulling one of these fields does not clear the others.
        warningText = removeWarningText;
        anmeldeLimitText = ItemType.createText((byte) -66, "Anmelde)2Limit -Uberschritten)3");
        tmpBuffer = new int[1000];
        warningText2 = removeWarningText;
        // readUpdates decodes every update block from this reader.
        bitBuffer = new PacketReader(5000);
        chatBuffer = null;
        blinkText = ItemType.createText((byte) -66, "blinken3:");
        hiddenLabel = ItemType.createText((byte) -66, "Hidden");
        hiddenText = hiddenLabel;
    }

    /**
     * Writes action and runFlag into the first of the four slots whose timeout is not after time,
     * and stamps that slot busy until time + 70. When all four are busy the values are dropped.
     * For example, a slot filled at cycle 1000 can be reused by a call at 1070.
     */
    final void addWaypoint(int time, int runFlag, int action, boolean shiftFirst) {
        int guard = client.exceptionGuard;
        try {
            addCount++;
            int i = 0;
            boolean loopFlag = true;
            if(shiftFirst) {
                // facing -77 matches none of shiftPath's directions, so this pushes a copy of the
                // head tile with its run flag cleared. check -90 makes shiftPath call readUpdates
                // with 99, which returns at once.
                this.shiftPath(-90, -77, false);
                if(guard != 0) loopFlag = false;
            }
            while(true) {
                // 4 is the end of the four slots.
                if(loopFlag && i >= 4) return;
                if(this.pathTimeout[i] <= time) {
                    this.pathAction[i] = action;
                    this.pathRun[i] = runFlag;
                    this.pathTimeout[i] = time + 70;
                    return;
                }
                i++;
                loopFlag = true;
            }
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.addWaypoint(" + time + ',' + runFlag + ',' + action + ',' + shiftFirst + ')');
        }
    }

    // Sends queued file requests and reads the responses arriving on the request stream.
    final static boolean processRequests(int check) {
        // Returns true when nothing is queued or in flight, when no bytes are waiting, or when a
        // pass stops part way. Returns false when there is no stream, or when the link was closed
        // on an I/O error or a CRC mismatch. Partial headers and blocks live in shared statics, so
        // reading resumes on the next call.
        int guard = client.exceptionGuard;
        try {
            callCounter++;
            long newTime = TimeUtil.currentTimeMillis(-85);
            int timeDelta = (int) (-OnDemandTimer.lastTime + newTime);
            OnDemandTimer.lastTime = newTime;
            // Time since the last call is capped at 200 ms, so one long stall adds at most 200 to
            // linkIdleTime. More than 30000 ms without incoming bytes ends the link with an
            // IOException.
            if(timeDelta > 200) timeDelta = 200;
            ClientState.linkIdleTime += timeDelta;
            if(RequestStats.normalInFlight == 0 && ExceptionWrapper.urgentInFlight == 0 && RequestQueueState.normalQueued == 0 && LoadingState.urgentQueued == 0) return true;
            if(Js5Client.stream == null) return false;
            try {
                int divisorCheck = 7 % ((63 - check) / 50);
                if(ClientState.linkIdleTime > 30000) throw new java.io.IOException();
                for(;;) {
                    boolean loopFlag;
                    // Urgent requests go first, with at most 20 in flight. Each is sent as 4
                    // bytes, a 1 then the 24-bit key, and is moved into UrgentRequests.pending so
                    // its response can be matched by key.
                    if(ExceptionWrapper.urgentInFlight < 20) {
                        if(LoadingState.urgentQueued > 0) {
                            Node spawnnode = (Js5Request) GameTicker.urgentQueued.firstNode((byte) 98);
                            PacketBuffer packetbuffer = new PacketBuffer(4);
                            packetbuffer.writeByteChecked((byte) 10, 1);
                            packetbuffer.writeMedium(4, (int) spawnnode.key);
                            Js5Client.stream.write(5000, 0, packetbuffer.buffer, 4);
                            UrgentRequests.pending.insert((byte) -93, spawnnode, spawnnode.key);
                            LoadingState.urgentQueued--;
                            ExceptionWrapper.urgentInFlight++;
                            continue;
                        }
                        loopFlag = guard == 0;
                    } else loopFlag = true;
                    for(;;) {
                        if(loopFlag) {
                            // A free normal slot with a queued request clears loopFlag. That skips
                            // the read loop and reaches the normal send below, which sets loopFlag
                            // again so this check repeats.
                            if(RequestStats.normalInFlight < 20 && RequestQueueState.normalQueued > 0) {
                                loopFlag = false;
                                continue;
                            }
                            boolean countCheck = guard == 0;
                            // At most 100 read steps run per call when guard is 0. A step with no
                            // waiting bytes ends the call with true, and a negative count is
                            // treated as an I/O error.
                            for(int k = 0;; k++) {
                                if(countCheck && k >= 100) return true;
                                countCheck = true;
                                int testBuff = Js5Client.stream.available(0);
                                if(testBuff < 0) throw new java.io.IOException();
                                if(testBuff == 0) return true;
                                ClientState.linkIdleTime = 0;
                                int maxSize = 0;
                                // maxSize picks what to read next. It is 8 header bytes (archive
                                // byte, file short, compression byte, length int) when no response
                                // is current, 1 marker byte at the start of each later 512-byte
                                // block, or 0 to read body bytes.
                                headerCheck: {
                                    if(Js5Response.current == null) {
                                        maxSize = 8;
                                        if(guard == 0) break headerCheck;
                                    }
                                    if(Js5Read.readOffset == 0) maxSize = 1;
                                }
                                blockDone: {
                                    if(maxSize > 0) {
                                        // Only the bytes still missing from the header are read,
                                        // so a header split across calls is completed in later
                                        // calls from header.position.
                                        int readAmount = -ResponseState.header.position + maxSize;
                                        if(testBuff < readAmount) readAmount = testBuff;
                                        Js5Client.stream.read(ResponseState.header.position, ResponseState.header.buffer, false, readAmount);
                                        // With a non-zero encryptionKey, every received byte is
                                        // passed through GameTicker.xorInts with the key before
                                        // use; key 0 leaves the bytes as they are.
                                        if(Js5Cipher.encryptionKey != 0) for(int offset = 0; offset < readAmount; offset++) ResponseState.header.buffer[ResponseState.header.position + offset] = (byte) GameTicker.xorInts(ResponseState.header.buffer[ResponseState.header.position + offset], Js5Cipher.encryptionKey);
                                        ResponseState.header.position += readAmount;
                                        if(maxSize > ResponseState.header.position) return true;
                                        if(Js5Response.current == null) {
                                            ResponseState.header.position = 0;
                                            int archive = ResponseState.header.readUByte((byte) 51);
                                            int file = ResponseState.header.readUShortLe((byte) 122);
                                            int compression = ResponseState.header.readUByte((byte) 67);
                                            // The key is (archive << 16) + file. For example, archive 2 and file 5
                                            // give 131077. This matches the 24-bit key sent in the
                                            // requests.
                                            long key = file + (archive << 16);
                                            int fileLength = ResponseState.header.readIntFrom(-120);
                                            // A response is matched against urgent requests first
                                            // and then normal ones. RequestFlags.urgent records
                                            // which list held it, and a key found in neither list
                                            // is treated as an I/O error.
                                            Js5Request spawnnode = (Js5Request) UrgentRequests.pending.findFirstWithKey(95, key);
                                            RequestFlags.urgent = true;
                                            if(spawnnode == null) {
                                                spawnnode = (Js5Request) NormalRequests.pending.findFirstWithKey(48, key);
                                                RequestFlags.urgent = false;
                                            }
                                            if(spawnnode == null) throw new java.io.IOException();
                                            // The upper bound keeps extraBytes + fileLength + 9,
                                            // the largest buffer size made below, within int
                                            // range.
                                            if(fileLength < 0 || fileLength > Integer.MAX_VALUE - 9 - spawnnode.extraBytes) throw new java.io.IOException();
                                            Js5Response.current = spawnnode;
                                            // The cache buffer holds the compression byte and
                                            // length written here, the body, 4 more bytes when
                                            // compressed, and extraBytes. For example, an
                                            // uncompressed file of length 1000 fills 1005 bytes
                                            // before extraBytes.
                                            int headerSize = compression != 0 ? 9 : 5;
                                            ResponseData.cache = new PacketBuffer(Js5Response.current.extraBytes + (fileLength + headerSize));
                                            ResponseData.cache.writeByteChecked((byte) 10, compression);
                                            ResponseData.cache.writeIntReversed(-1370716840, fileLength);
                                            ResponseState.header.position = 0;
                                            // The 8 header bytes count toward the first 512-byte
                                            // block, so that block carries at most 504 body bytes.
                                            Js5Read.readOffset = 8;
                                            if(guard == 0) break blockDone;
                                        }
                                        if(Js5Read.readOffset != 0) break blockDone;
                                        // The marker byte must be 0xFF (-1 as a byte), and it counts as
                                        // byte 1 of the new block. Any other byte drops the
                                        // current request without delivering it.
                                        if(ResponseState.header.buffer[0] == -1) {
                                            ResponseState.header.position = 0;
                                            Js5Read.readOffset = 1;
                                            if(guard == 0) break blockDone;
                                        }
                                        Js5Response.current = null;
                                        if(guard == 0) break blockDone;
                                    }
                                    // cbLeft is the number of bytes to fill, leaving the
                                    // extraBytes tail of the buffer untouched.
                                    int cbLeft = -Js5Response.current.extraBytes + ResponseData.cache.buffer.length;
                                    // Each read stops at the end of the current 512-byte block,
                                    // the end of the file or the bytes available, whichever comes
                                    // first. With readOffset 8, the file needing 2000 more bytes
                                    // and 300 available, it reads 300.
                                    int readAmount = -Js5Read.readOffset + 512;
                                    if(-ResponseData.cache.position + cbLeft < readAmount) readAmount = cbLeft - ResponseData.cache.position;
                                    if(readAmount > testBuff) readAmount = testBuff;
                                    Js5Client.stream.read(ResponseData.cache.position, ResponseData.cache.buffer, false, readAmount);
                                    if(Js5Cipher.encryptionKey != 0) for(int offset = 0; readAmount > offset; offset++) ResponseData.cache.buffer[offset + ResponseData.cache.position] = (byte) GameTicker.xorInts(ResponseData.cache.buffer[ResponseData.cache.position + offset], Js5Cipher.encryptionKey);
                                    Js5Read.readOffset += readAmount;
                                    ResponseData.cache.position += readAmount;
                                    if(ResponseData.cache.position == cbLeft) {
                                        checksum: {
                                            // Key 16711935 is archive 255, file 255 by the key
                                            // rule above (255 << 16 plus 255). Its body is read as
                                            // 8-byte entries: for archive n, the two ints start at
                                            // n * 8 + 5, past the 5-byte compression and length
                                            // prefix. break checksum then skips the CRC comparison
                                            // and storeDownloaded.
                                            if(Js5Response.current.key == 16711935L) {
                                                GameState.indexBuffer = ResponseData.cache;
                                                for(int index = 0, interf = 256; index < interf; index++) {
                                                    Js5Archive group = ExceptionWrapper.archives[index];
                                                    if(group != null) {
                                                        GameState.indexBuffer.position = index * 8 + 5;
                                                        group.loadIndex(GameState.indexBuffer.readIntFrom(-125), GameState.indexBuffer.readIntFrom(-119), 22255);
                                                    }
                                                }
                                                if(guard == 0) break checksum;
                                            }
                                            CrcState.crc.reset();
                                            CrcState.crc.update(ResponseData.cache.buffer, 0, cbLeft);
                                            int crc = (int) CrcState.crc.getValue();
                                            // On a CRC mismatch the stream is closed and dropped,
                                            // and a new key from 1 to 255 is drawn, since 1.0 +
                                            // random * 255 truncates to that range. frameCounter
                                            // counts the failure and the call returns false.
                                            if(Js5Response.current.expectedCrc != crc) {
                                                try {
                                                    Js5Client.stream.close(-124);
                                                } catch(Exception exception) {
                                                }
                                                Js5Client.stream = null;
                                                Js5Cipher.encryptionKey = (byte) (int) (1.0D + Math.random() * 255D);
                                                SceneRenderer.frameCounter++;
                                                return false;
                                            }
                                            SceneRenderer.frameCounter = 0;
                                            Js5Timing.ioErrors = 0;
                                            // A success clears both failure counters. The second
                                            // argument is true for archive 255 keys, since key &
                                            // 0xFF0000 keeps the archive byte, and the low 16 bits
                                            // of the key give the file.
                                            Js5Response.current.owner.storeDownloaded(ResponseData.cache.buffer, (Js5Response.current.key & 16711680L) == 16711680L, RequestFlags.urgent, (int) (0xffffL & Js5Response.current.key), (byte) -116);
                                        }
                                        Js5Response.current.unlink((byte) -118);
                                        ResponseData.cache = null;
                                        Js5Response.current = null;
                                        // The finished request leaves the in-flight count of the
                                        // list it was matched in.
                                        if(RequestFlags.urgent) {
                                            ExceptionWrapper.urgentInFlight--;
                                            if(guard != 0) RequestStats.normalInFlight--;
                                        } else
                                            RequestStats.normalInFlight--;
                                        Js5Read.readOffset = 0;
                                        if(guard == 0) break blockDone;
                                    }
                                    // Stopping before the 512-byte boundary means the available
                                    // bytes ran out, so the call returns. At the boundary
                                    // readOffset goes to 0, so the next byte read is a block
                                    // marker.
                                    if(Js5Read.readOffset != 512 && guard == 0) return true;
                                    Js5Read.readOffset = 0;
                                }
                            }
                        }
                        // Normal requests are sent like urgent ones but with a leading 0. They are
                        // taken off SceneLoader.reusableBuffer and moved into
                        // NormalRequests.pending.
                        Js5Request spawnnode = (Js5Request) SceneLoader.reusableBuffer.poll((byte) 111);
                        PacketBuffer packetbuffer = new PacketBuffer(4);
                        packetbuffer.writeByteChecked((byte) 10, 0);
                        packetbuffer.writeMedium(4, (int) spawnnode.key);
                        Js5Client.stream.write(5000, 0, packetbuffer.buffer, 4);
                        spawnnode.unlinkSecondary(120);
                        NormalRequests.pending.insert((byte) -126, spawnnode, spawnnode.key);
                        RequestStats.normalInFlight++;
                        RequestQueueState.normalQueued--;
                        loopFlag = true;
                    }
                }
            } catch(java.io.IOException ioexception) {
                // Any I/O failure closes and drops the stream and counts it in Js5Timing.ioErrors.
                // While the stream stays null and work is pending, later calls return false at the
                // stream check.
                try {
                    Js5Client.stream.close(-115);
                } catch(Exception exception) {
                }
                Js5Timing.ioErrors++;
                Js5Client.stream = null;
                return false;
            }
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.processRequests(" + check + ')');
        }
    }

    /**
     * Counts the call in dCallCount and returns false.
     */
    @SuppressWarnings("unused")
    boolean computeWait(byte check) {
        try {
            dCallCount++;
            int divisorCheck = -81 / ((-85 - check) / 33);
            return false;
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.computeWait(" + check + ')');
        }
    }

    /**
     * Clears pending entries from CacheHolder.cache and OnDemandClient.memoryCache, then empties
     * ImageCache; loadCount counts the calls.
     */
    final static void clearCaches(byte check) {
        try {
            loadCount++;
            CacheHolder.cache.clearPending((byte) 81);
            int divisorCheck = 104 % ((34 + check) / 62);
            OnDemandClient.memoryCache.clearPending((byte) 0);
            ImageCache.clear();
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.clearCaches(" + check + ')');
        }
    }

    /**
     * Pushes a new head tile one step from the current head. As x and y offsets, facing 0 is
     * (-1,+1), 1 is (0,+1), 2 is (+1,+1), 3 is (-1,0), 4 is (+1,0), 5 is (-1,-1), 6 is (0,-1) and
     * 7 is (+1,-1); any other value reuses the head tile. For example, head (10,20) with facing 2
     * becomes (11,21), and (10,20) moves to index 1.
     */
    final void shiftPath(int check, int facing, boolean running) {
        int guard = client.exceptionGuard;
        try {
            updateCount++;
            int y = this.pathY[0];
            int x = this.pathX[0];
            if(facing == 0) {
                y++;
                x--;
            }
            // A playing animation whose rotationMode is 1 is cancelled when the mob steps.
            if(this.animationId != -1 && WidgetLookup.get(-24669, this.animationId).rotationMode == 1) this.animationId = -1;
            if(facing == 1) y++;
            if(facing == 2) {
                x++;
                y++;
            }
            // Raised before the shift so the loop copies index pathLength-1 up into the new last
            // slot. At the cap of 9, the oldest tile is overwritten instead.
            if(this.pathLength < 9) this.pathLength++;
            if(facing == 3) x--;
            if(facing == 4) x++;

            if(facing == 5) {
                x--;
                y--;
            }
            // Any check other than 28077 calls readUpdates with 99, which returns at once because
            // readUpdates runs only for 91.
            if(check != 28077) readUpdates((byte) 99);
            if(facing == 6) y--;
            boolean loopFlag = true;
            int step = this.pathLength;
            if(guard != 0) loopFlag = false;
            while(true) {
                if(loopFlag && step <= 0) {
                    this.runFlags[0] = running;
                    if(facing == 7) {
                        x++;
                        y--;
                    }
                    this.pathX[0] = x;
                    this.pathY[0] = y;
                    return;
                }
                this.pathX[step] = this.pathX[step - 1];
                this.pathY[step] = this.pathY[step - 1];
                this.runFlags[step] = this.runFlags[step - 1];
                step--;
                loopFlag = true;
            }
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.shiftPath(" + check + ',' + facing + ',' + running + ')');
        }
    }

    /**
     * Runs only for check 91. For each of the UpdateList.count indices in Js5Archive.sharedBuffer,
     * it reads a flag byte and then one block per set bit. The blocks sit back to back in
     * bitBuffer, so the bits must be handled in this order (8, 2, 16, 64, 128, 4, 1, 32) for later
     * fields to line up.
     */
    final static void readUpdates(byte check) {
        int guard = client.exceptionGuard;
        try {
            if (check != 91) return;
            aiCount++;
            int i = 0;
            boolean loopFlag = true;
            if(guard != 0) loopFlag = false;
            while(true) {
                if(loopFlag && i >= UpdateList.count) return;
                int npcIndex = Js5Archive.sharedBuffer[i];
                Npc npc = NpcList.npcs[npcIndex];
                int flags = bitBuffer.readUByte((byte) 20);
                if((flags & 8) != 0) {
                    npc.faceX = bitBuffer.readUShortLe((byte) 109);
                    npc.faceY = bitBuffer.readUShort((byte) -9);
                }
                if((2 & flags) != 0) {
                    npc.interactingIndex = bitBuffer.readShort(0x79e6 ^ check);
                    // 65535 in the 16-bit field is stored as -1, the value the constructor starts
                    // with.
                    if(npc.interactingIndex == 65535) npc.interactingIndex = -1;
                }
                if((flags & 16) != 0) {
                    // Damage and type go into a free slot at the current cycle through
                    // addWaypoint, and expiryTime is set 300 cycles ahead; at cycle 1000 it
                    // becomes 1300.
                    int damage = bitBuffer.readUnsignedByte(-128);
                    final int type = bitBuffer.readNegatedByte(128);
                    npc.addWaypoint(Clock.cycle, type, damage, false);
                    npc.expiryTime = 300 + Clock.cycle;
                    npc.animDelay = bitBuffer.readUByte((byte) 42);
                    npc.hitDelay = bitBuffer.readNegatedByte(128);
                }
                if((flags & 64) != 0) {
                    int definitionId = bitBuffer.readUShort((byte) -9);
                    // A new definition resets the mob's animation ids, turn speed and size from
                    // that definition's values.
                    npc.definition = NpcTypes.get(definitionId, 3920);
                    npc.standAnim = npc.definition.standAnim;
                    npc.lastAnim = npc.definition.animFrame;
                    npc.targetIndex = npc.definition.rotationSpeed;
                    npc.targetSlot = npc.definition.minX;
                    npc.hitSplatType = npc.definition.animSequence;
                    npc.walkAnim = npc.definition.walkAnim;
                    npc.walkDelay = npc.definition.height;
                    npc.turnSpeed = npc.definition.turnSpeed;
                    npc.size = npc.definition.size;
                }
                animUpdate: if((flags & 128) != 0) {
                    int animId = bitBuffer.readShortOffset((byte) -104);
                    int delay = bitBuffer.readUnsignedByte(-128);
                    if(animId == 65535) animId = -1;
                    if(npc.animationId == animId && animId != -1) {
                        // With check 91, the argument is 0xffff9ff8 ^ 91 = -24669, the same one
                        // the other WidgetLookup calls pass.
                        int replayMode = WidgetLookup.get(check ^ 0xffff9ff8, animId).replayMode;
                        // Replaying the current animation: mode 1 restarts it with the new delay,
                        // mode 2 only resets animationFrameCycle, and any other mode leaves it as it is.
                        if(replayMode == 1) {
                            npc.animationFrameCycle = 0;
                            npc.animationDelay = delay;
                            npc.animationFrame = 0;
                            npc.animationLoops = 0;
                        }
                        if(replayMode != 2) break animUpdate;
                        npc.animationFrameCycle = 0;
                        if(guard == 0) break animUpdate;
                    }
                    // A different animation replaces the current one only when it is -1, when
                    // nothing is playing, or when its priority is at least the current one's; on a
                    // tie the newer one wins. pathStep is set to pathLength as the animation
                    // starts.
                    if(animId == -1 || npc.animationId == -1 || WidgetLookup.get(-24669, animId).priority >= WidgetLookup.get(-24669, npc.animationId).priority) {
                        npc.pathStep = npc.pathLength;
                        npc.animationDelay = delay;
                        npc.animationId = animId;
                        npc.animationFrame = 0;
                        npc.animationLoops = 0;
                        npc.animationFrameCycle = 0;
                    }
                }
                if((4 & flags) != 0) {
                    // check - 219 is -128 for check 91, matching the read in the first damage
                    // block. The type and the last two bytes use other encodings than that block.
                    int damage = bitBuffer.readUnsignedByte(check - 219);
                    final int type = bitBuffer.readNegatedUnsignedByte(false);
                    npc.addWaypoint(Clock.cycle, type, damage, false);
                    npc.expiryTime = 300 + Clock.cycle;
                    npc.animDelay = bitBuffer.readUByte((byte) 23);
                    npc.hitDelay = bitBuffer.readUByte((byte) 65);
                }
                if((1 & flags) != 0) {
                    npc.graphicId = bitBuffer.readUShort((byte) -9);
                    int spotData = bitBuffer.readInt(81);
                    // The high half of spotData is graphicHeight and the low half is a delay in cycles. For example, 0x00640005 gives a graphicHeight
                    // of 100 and a graphicStartCycle 5 cycles from now.
                    npc.graphicHeight = spotData >> 16;
                    // 65535 means no graphic and is stored as -1.
                    if(npc.graphicId == 65535) npc.graphicId = -1;
                    npc.graphicFrameCycle = 0;
                    npc.graphicFrame = 0;
                    npc.graphicStartCycle = Clock.cycle + (0xffff & spotData);
                    // graphicFrame is -1 while the spot animation has not started yet.
                    if(Clock.cycle < npc.graphicStartCycle) npc.graphicFrame = -1;
                }
                if((flags & 32) != 0) {
                    npc.chatText = bitBuffer.readString((byte) 122);
                    // chatTimer restarts at 100 for each new chat line.
                    npc.chatTimer = 100;
                }
                i++;
                loopFlag = true;
            }
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.readUpdates(" + check + ')');
        }
    }

    final void resetPathState(int check) {
        try {
            resetCount++;
            if(check > -79) this.resetPathState(-61);
            // Zeroing pathLength empties the path; the old tiles stay in the arrays until later
            // shifts overwrite them.
            this.pathStep = 0;
            this.pathLength = 0;
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.resetPathState(" + check + ')');
        }
    }

    /**
     * Nulls shared statics. Any check other than 512 clears only the first four fields.
     */
    public static void releaseResources(int check) {
        try {
            anmeldeLimitText = null;
            streamBuffer = null;
            entityArray = null;
            hiddenLabel = null;
            if (check != 512) {
                return;
            }
            hiddenText = null;
            warningText = null;
            removeWarningText = null;
            warningText2 = null;
            renderer = null;
            lastBuffer = null;
            backVmidKey = null;
            tmpBuffer = null;
            bitBuffer = null;
            blinkText = null;
            sceneBuffer = null;
            chatBuffer = null;
        } catch (RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception,
                    "Mob.releaseResources(" + check + ')');
        }
    }

    /**
     * A non-teleport move of at most 8 tiles on each axis from the head is pushed onto the path
     * with its run flag cleared. A teleport or a longer jump instead places the mob at once,
     * empties the path and recomputes fineX and fineY. For example, a move from x 10 to 18 is
     * queued, while a move to 19 snaps.
     */
    final void setPosition(int check, int y, int x, boolean teleport) {
        int guard = client.exceptionGuard;
        try {
            moveCount++;
            if(this.animationId != -1 && WidgetLookup.get(-24669, this.animationId).rotationMode == 1) this.animationId = -1;
            if(!teleport) {
                int dx = x - this.pathX[0];
                int dy = y - this.pathY[0];
                if(dx >= -8 && dx <= 8 && dy >= -8 && dy <= 8) {
                    if(this.pathLength < 9) this.pathLength++;
                    boolean loopFlag = true;
                    int step = this.pathLength;
                    if(guard != 0) loopFlag = false;
                    while(true) {
                        if(loopFlag && step <= 0) {
                            this.runFlags[0] = false;
                            this.pathX[0] = x;
                            this.pathY[0] = y;
                            return;
                        }
                        this.pathX[step] = this.pathX[step - 1];
                        this.pathY[step] = this.pathY[step - 1];
                        this.runFlags[step] = this.runFlags[step - 1];
                        step--;
                        loopFlag = true;
                    }
                }
            }
            // Reached for teleports and for jumps beyond 8 tiles; pathFailed is cleared along with
            // the path.
            this.pathFailed = 0;
            this.pathX[0] = x;
            this.pathY[0] = y;
            if (check != 961) {
                hiddenText = null;
            }
            // The position is in units of 128 per tile, centred on the footprint. For example, x
            // 10 with size 1 gives 1344, and with size 2 gives 1408.
            this.fineX = this.pathX[0] * 128 + 64 * this.size;
            this.pathLength = 0;
            this.pathStep = 0;
            this.fineY = this.pathY[0] * 128 + (64 * this.size);
        } catch(RuntimeException runtimeexception) {
            throw ExceptionWrapper.wrap(runtimeexception, "Mob.setPosition(" + check + ',' + y + ',' + x + ',' + teleport + ')');
        }
    }

    /**
     * Animation and target ids default to -1 for none. The path arrays get 10 entries to fit index
     * 0 plus pathLength's cap of 9, and the slot arrays get 4 to match addWaypoint's loop.
     */
    Mob() {
        targetIndex = -1;
        targetSlot = -1;
        hitSplatType = -1;
        turnSpeed = 32;
        height = 200;
        pathFailed = 0;
        standAnim = -1;
        turnTarget = 0;
        walkDelay = -1;
        graphicFrame = 0;
        interactingIndex = -1;
        expiryTime = -1000;
        animationFrame = 0;
        chatEffect = 0;
        idleAnim = -1;
        interactAnim = 0;
        lastAnim = -1;
        runFlags = new boolean[10];
        animationId = -1;
        animationFrameCycle = 0;
        pathAction = new int[4];
        hitDamage = 0;
        moveDelay = 0;
        size = 1;
        chatTimer = 100;
        pathLength = 0;
        pathY = new int[10];
        graphicFrameCycle = 0;
        deadAnim = 0;
        chatText = null;
        faceX = 0;
        lastRegion = -1;
        graphicId = -1;
        moving = false;
        walkAnim = -1;
        animationLoops = 0;
        pathTimeout = new int[4];
        pathRun = new int[4];
        pathX = new int[10];
    }

    // Set from ClientUtil.defaultMode at start-up.
    static int mode;
    // Overhead chat colour; chatEffect and chatTimer go with it.
    int chatColor;
    // Forced movement: start and end tiles, the cycles of both, and the facing direction (0 to 3).
    int moveStartX;
    int moveStartY;
    int moveEndX;
    int moveEndY;
    int moveStartCycle;
    int moveEndCycle;
    int moveDirection;
    // Facing set while a forced movement heads to its start tile.
    int faceAngle;
    // Movement animation (-1 for none) and its frame.
    int movementAnim = -1;
    int movementFrame;
    int movementFrameCycle;

    /**
     * Tells whether the mob has what it needs to be drawn.
     */
    abstract boolean isVisible(byte check);
}
