/**
 * Mixes a queue of Voice objects, driven by a MidiPlayer, into an int sample buffer as a
 * SoundSource, together with a fadeMixer that holds outgoing streams that are still fading.
 * mixInto and skip walk the queue. Each voice runs for its pendingSamples, then the player's
 * mixVoice decides whether it needs more frames. mixSamples and advanceChannel restart a voice's
 * stream each time its 20-bit phase wraps. head and nextSource read streams through the queue's
 * cursor, and static helpers decode tile data, handle world-select clicks, sleep, start an archive
 * load and clear static fields.
 */
final class VoiceList extends SoundSource {
    /**
     * callCountE, callCountF, sleepCount, drawCount, writeCount, readCount, pollCount, nextCount,
     * putCount, channelCount and clickCount are call counters, each incremented by one method of
     * this class on entry; nothing in this class reads them.
     */
    static int callCountE;
    static int callCountF;
    static Text nameAn;
    static int sleepCount;
    /**
     * Supplies per-channel flags, retrigger rates and sample offsets, and through isVoiceFinished
     * and mixVoice decides which voices are mixed and when a voice's run ends.
     */
    private MidiPlayer player;
    static PacketBuffer cache;
    static int drawCount;
    static int writeCount;
    static int readCount;
    static int stateN;
    static Text nameButton;
    /**
     * Created with 100 ints here; release nulls it, and so does loadRegion on every call whose
     * initLevel is not 4.
     */
    static int[] sampleBuffer;
    static Text nameLogin;
    static Text nameBackbase;
    /**
     * Voices to mix, walked with first and next. next takes no node, so the walk position is held
     * by the list and shared by skip, mixInto, head and nextSource.
     */
    NodeList queue;
    static int pollCount;
    static Text[] nameArray;
    static int nextCount;
    static int putCount;
    private static Text nameLoginPrivate;
    static Text namePrivateChat;
    static int stateZ;
    private static Text nameHint;
    static int channelCount;
    static ArchiveStore sceneData;
    static int tickCount;
    static int clickCount;
    /**
     * Holds outgoing streams from retriggers that still have sound after their fade; skip and
     * mixInto advance it before any voice.
     */
    SoundMixer fadeMixer;
    static int frameCount;
    
    static {
        VoiceList.nameAn = ItemType.createText((byte)(-66), "An:");
        VoiceList.sampleBuffer = new int[100];
        VoiceList.nameBackbase = ItemType.createText((byte)(-66), "backbase1");
        VoiceList.nameLoginPrivate = ItemType.createText((byte)(-66), "Login");
        VoiceList.stateN = 0;
        VoiceList.nameHint = ItemType.createText((byte)(-66), "button near the top of that page)3");
        // nameLogin and nameButton end up as the same objects as the private nameLoginPrivate and
        // nameHint; release nulls all four.
        VoiceList.nameLogin = VoiceList.nameLoginPrivate;
        VoiceList.namePrivateChat = ItemType.createText((byte)(-66), "Privater Chat");
        VoiceList.nameArray = new Text[20];
        VoiceList.stateZ = 0;
        VoiceList.nameButton = VoiceList.nameHint;
    }
    
    /**
     * Starts with an empty voice queue and an empty fade mixer; nothing in this class adds voices
     * to the queue.
     */
    VoiceList(final MidiPlayer player) {
        this.queue = new NodeList();
        this.fadeMixer = new SoundMixer();
        this.player = player;
    }
    
    /**
     * Moves count frames forward without producing output, keeping phases and pending counts in
     * step as mixInto would. fadeMixer is advanced first, as in mixInto.
     */
    final void skip(final int count) {
        try {
            this.fadeMixer.skip(count);
            ++VoiceList.putCount;
            // remaining is reset for each voice, so every voice that is not finished moves the
            // full count.
            Voice head = (Voice)this.queue.first((byte)(-79));
            while (true) {
                if (head != null) {
                    // Voices the player reports finished are not advanced at all in this call.
                    if (!this.player.isVoiceFinished(false, head)) {
                        int remaining = count;
                        while (true) {
                            // The voice reaches no event within the rest of the skip, so all of it
                            // is consumed; e.g. pendingSamples 300 and count 128 leaves 172
                            // pending.
                            if (head.pendingSamples >= remaining) {
                                this.advanceChannel(head, remaining, (byte)87);
                                head.pendingSamples -= remaining;
                                break;
                            }
                            // Otherwise skip up to the event, then let mixVoice, given no buffer,
                            // handle the remainder. For example, count 128 with pendingSamples 50
                            // skips 50 frames and asks about 78. A true result ends this voice;
                            // otherwise the loop retries with whatever pendingSamples is left.
                            this.advanceChannel(head, head.pendingSamples, (byte)55);
                            remaining -= head.pendingSamples;
                            if (this.player.mixVoice(-28666, head, 0, null, remaining)) {
                                break;
                            }
                        }
                    }
                    head = (Voice)this.queue.next(-70);
                    continue;
                }
                break;
            }
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.skip(" + count + ')');
        }
    }
    
    final SoundSource head() {
        try {
            ++VoiceList.readCount;
            // When the first voice has no stream, nextSource carries on from it to the next voice
            // that has one.
            final Voice head = (Voice)this.queue.first((byte)(-79));
            if (head == null) {
                return null;
            }
            if (head.sound != null) {
                return head.sound;
            }
            return this.nextSource();
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.head(" + ')');
        }
    }
    
    /**
     * Reports 0 whatever the queue holds.
     */
    final int available() {
        try {
            ++VoiceList.pollCount;
            return 0;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.available(" + ')');
        }
    }
    
    /**
     * Adds count frames into samples starting at offset. Fading streams in fadeMixer go first.
     * Each voice then mixes only as far as its pendingSamples before mixVoice is consulted.
     */
    final void mixInto(final int[] samples, final int offset, final int count) {
        try {
            this.fadeMixer.mixInto(samples, offset, count);
            ++VoiceList.writeCount;
            // offset2 and total are per-voice copies, so every voice writes into the same window
            // of samples.
            Voice head = (Voice)this.queue.first((byte)(-79));
            while (true) {
                if (head != null) {
                    if (!this.player.isVoiceFinished(false, head)) {
                        int offset2 = offset;
                        int total = count;
                        while (true) {
                            // e.g. offset 0, count 256, pendingSamples 100: 100 frames are mixed
                            // at 0, then mixVoice is given offset 100 and 156 frames.
                            if (total <= head.pendingSamples) {
                                // Passing kind 18 makes mixSamples return right after mixing. The
                                // end argument marks the window's end and is used when a retrigger
                                // mixes the old stream out.
                                this.mixSamples(samples, 18, offset2, head, offset2 + total, total);
                                head.pendingSamples -= total;
                                break;
                            }
                            this.mixSamples(samples, 18, offset2, head, offset2 + total, head.pendingSamples);
                            offset2 += head.pendingSamples;
                            total -= head.pendingSamples;
                            // mixVoice gets the buffer and the position reached, so it can write
                            // the rest; true stops this voice for this call.
                            if (this.player.mixVoice(-28666, head, offset2, samples, total)) {
                                break;
                            }
                        }
                    }
                    head = (Voice)this.queue.next(-96);
                    continue;
                }
                break;
            }
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.mixInto(" + ((samples != null) ? "{...}" : "null") + ',' + offset + ',' + count + ')');
        }
    }
    
    /**
     * Mixes count frames of voice.sound at offset. For channels with flag bit 4 and a negative
     * releaseTime, the phase is tracked and the stream is rebuilt from voice.region at each wrap,
     * keeping pitch and pan.
     */
    private final void mixSamples(final int[] samples, final int kind, int offset, final Voice voice, final int end, int count) {
        try {
            if ((0x4 & this.player.channelFlags[voice.channel]) != 0x0 && voice.releaseTime < 0) {
                // phase is a 20-bit fixed-point position; each wrap restarts the sample stream
                final int offsetAdvance = this.player.retriggerRates[voice.channel] / Archives.sampleRate;
                while (true) {
                    // Frames until phase passes 1048575, rounded up: (1048576 - phase +
                    // offsetAdvance - 1) / offsetAdvance. For example, phase 10 with offsetAdvance
                    // 65536 gives 1114101 / 65536 = 16. After those 16 frames the phase returns to
                    // 10.
                    final int framesAvailable = (offsetAdvance + 1048575 - voice.phase) / offsetAdvance;
                    // A wrap falls inside this call: mix up to it, bring phase back below 1048576
                    // and restart the stream from voice.region.
                    if (framesAvailable <= count) {
                        count -= framesAvailable;
                        voice.sound.mixInto(samples, offset, framesAvailable);
                        voice.phase += offsetAdvance * framesAvailable;
                        voice.phase -= 1048576;
                        offset += framesAvailable;
                        final SampleStream oldSound = voice.sound;
                        // The crossfade lasts one hundredth of a second of output, cut to a
                        // quarter of a phase cycle when wraps come faster. For example, 22050 Hz
                        // gives 220 frames, while offsetAdvance 4096 gives 262144 / 4096 = 64.
                        int bufferRemainder = Archives.sampleRate / 100;
                        final int decaySamples = 262144 / offsetAdvance;
                        if (decaySamples < bufferRemainder) {
                            bufferRemainder = decaySamples;
                        }
                        // With no sample offset the stream restarts at the old volume. Otherwise the new
                        // stream starts silent and ramps up to the old volume over the same span
                        // the old one fades out.
                        if (this.player.sampleOffsets[voice.channel] == 0) {
                            voice.sound = SampleStream.create(voice.region, voice.sound.getPitch(), voice.sound.getVolume(), voice.sound.getPan());
                        }
                        else {
                            voice.sound = SampleStream.create(voice.region, voice.sound.getPitch(), 0, voice.sound.getPan());
                            this.player.applySampleOffset(voice.patch.tunings[voice.note] < 0, 79, voice);
                            voice.sound.rampVolume(bufferRemainder, oldSound.getVolume());
                        }
                        // The same negative-tuning test that is passed to applySampleOffset
                        // decides whether the restarted stream gets loop count -1.
                        if (voice.patch.tunings[voice.note] < 0) {
                            voice.sound.setLoopCount(-1);
                        }
                        // the old stream fades out while the restarted one fades in
                        oldSound.fadeOut(bufferRemainder);
                        // The outgoing stream is mixed through to end. If it still has sound left
                        // it moves to fadeMixer, which mixInto mixes before the voices, so it is
                        // not written into this buffer twice.
                        oldSound.mixInto(samples, offset, end - offset);
                        if (oldSound.needsRequeue()) {
                            this.fadeMixer.addSource(oldSound);
                        }
                        // The remaining count may hold further wraps, so the loop runs again with
                        // the new stream.
                        continue;
                    }
                    // No wrap in the rest, so only the phase moves; the mix after the loop covers
                    // the remaining count frames of the current stream.
                    voice.phase += count * offsetAdvance;
                    break;
                }
            }
            ++VoiceList.drawCount;
            voice.sound.mixInto(samples, offset, count);
            // mixInto always passes 18 and returns here; any other kind also clears nameBackbase.
            if (kind == 18) {
                return;
            }
            VoiceList.nameBackbase = null;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.mixSamples(" + ((samples != null) ? "{...}" : "null") + ',' + kind + ',' + offset + ',' + ((voice != null) ? "{...}" : "null") + ',' + end + ',' + count + ')');
        }
    }
    
    /**
     * Nulls every static object reference of the class, both caches and Text constants. The int
     * counters and stateN and stateZ keep their values, and signum only enters the arithmetic on
     * the next line.
     */
    public static void release(final int signum) {
        try {
            VoiceList.cache = null;
            int n = -34 % ((-65 - signum) / 58);
            VoiceList.nameLoginPrivate = null;
            VoiceList.nameAn = null;
            VoiceList.nameBackbase = null;
            VoiceList.nameArray = null;
            VoiceList.nameHint = null;
            VoiceList.nameButton = null;
            VoiceList.sampleBuffer = null;
            VoiceList.nameLogin = null;
            VoiceList.sceneData = null;
            VoiceList.namePrivateChat = null;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.release(" + signum + ')');
        }
    }
    
    /**
     * Reads one tile's opcode stream from packet for (x, y) on plane. It stores flags, heights,
     * overlay id, shape, rotation and underlay id into shared per-plane arrays. Coordinates
     * outside 0..103 are read and discarded, so the packet stays aligned for the next tile.
     */
    static final void loadRegion(final int baseX, final int baseY, final PacketBuffer packet, final int x, final int plane, final int y, final int tileOffset, final byte initLevel) {
        try {
            ++VoiceList.callCountF;
            if (x >= 0 && x < 104 && y >= 0 && y < 104) {
                longJump: {
                    // Flags are reset first, so a tile keeps 0 unless an opcode from 50 to 81
                    // follows.
                    MapData.tileFlags[plane][x][y] = 0;
                    // opcode 0 and 1 end the tile; up to 49 overlay, up to 81 settings, above that underlay
                    while (true) {
                        final int h = packet.readUByte((byte)106);
                        if (h == 0) {
                            // Opcode 0: plane 0 takes its height from computeLevel at the base
                            // coordinates plus x and y and fixed offsets. Upper planes take the
                            // height of the plane below minus 240.
                            if (plane == 0) {
                                MapData.tileHeights[0][x][y] = 8 * -Npc.computeLevel(baseX + (x + 932731), baseY + y + 556238, false);
                            }
                            else {
                                MapData.tileHeights[plane][x][y] = MapData.tileHeights[plane - 1][x][y] + (-240);
                            }
                            break longJump;
                        }
                        if (h == 1) {
                            // Opcode 1: an explicit level byte follows, scaled by 8, and a level
                            // of 1 is treated as 0. For example, byte 5 gives -40 on plane 0, or
                            // the height of the plane below minus 40 on higher planes.
                            int level = packet.readUByte((byte)109);
                            if (level == 1) {
                                level = 0;
                            }
                            if (plane == 0) {
                                MapData.tileHeights[0][x][y] = 8 * -level;
                            }
                            else {
                                MapData.tileHeights[plane][x][y] = MapData.tileHeights[plane - 1][x][y] - level * 8;
                            }
                            break longJump;
                        }
                        if (h <= 49) {
                            // Opcodes 2..49 carry an overlay id byte. Shape is (h - 2) / 4, so h
                            // 11 gives shape 2, and rotation comes from h - 2 plus tileOffset.
                            MapData.overlayIds[plane][x][y] = packet.readRawByte((byte)91);
                            InterfaceComponent.overlayShapes[plane][x][y] = (byte)((h - 2) / 4);
                            OverlayLayout.overlayRotations[plane][x][y] = (byte)Bits.and(h - 2 + tileOffset, 3);
                        }
                        else if (h <= 81) {
                            // Opcodes 50..81 store settings 1..32; 82 and above store h - 81 as
                            // the underlay id.
                            MapData.tileFlags[plane][x][y] = (byte)(h - 49);
                        }
                        else {
                            FloorOverlay.underlayIds[plane][x][y] = (byte)(h - 81);
                        }
                    }
                }
            }
            else {
                // Out-of-range tile: opcode 1 still consumes its level byte and 2..49 their
                // overlay byte, while other opcodes carry no payload, so the reads match the
                // stored path.
                while (true) {
                    final int h2 = packet.readUByte((byte)122);
                    if (h2 == 0) {
                        break;
                    }
                    if (h2 == 1) {
                        packet.readUByte((byte)12);
                        break;
                    }
                    if (h2 <= 49) {
                        packet.readUByte((byte)100);
                    }
                }
            }
            if (initLevel == 4) {
                return;
            }
            VoiceList.sampleBuffer = null;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.loadRegion(" + baseX + ',' + baseY + ',' + ((packet != null) ? "{...}" : "null") + ',' + x + ',' + plane + ',' + y + ',' + tileOffset + ',' + initLevel + ')');
        }
    }
    
    /**
     * Sleeps the current thread for millis. An interrupt ends the sleep early and is swallowed,
     * which leaves the thread's interrupt flag cleared.
     */
    static final void sleep(final int n, final long millis) {
        try {
            ++VoiceList.sleepCount;
            try {
                // Any n other than -105 first runs handleClick with no GameShell.
                if (n != -105) {
                    handleClick(null, -58);
                }
                Thread.sleep(millis);
            }
            catch (InterruptedException ex) {}
        }
        catch (RuntimeException ex2) {
            throw ExceptionWrapper.wrap(ex2, "VoiceList.sleep(" + n + ',' + millis + ')');
        }
    }
    
    /**
     * Moves the shared queue cursor forward past voices without a stream and returns the first
     * stream found, or null at the end of the queue. The voice where the cursor already sits is
     * not checked.
     */
    final SoundSource nextSource() {
        try {
            ++VoiceList.nextCount;
            Voice nextVoice;
            do {
                nextVoice = (Voice)this.queue.next(-52);
                if (nextVoice == null) {
                    return null;
                }
            } while (nextVoice.sound == null);
            return nextVoice.sound;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.nextSource(" + ')');
        }
    }
    
    /**
     * Handles a click on the world-select screen: sort buttons along the top, a close area at the
     * right, and the hovered world entry. Anything else, including any button other than 1,
     * changes nothing here.
     */
    static final void handleClick(final GameShell shell, final int n) {
        try {
            ++VoiceList.clickCount;
            // Only button 1 is handled. The click x is tested against columns starting at 280,
            // 390, 500 and 610, and EnumType.clickY against 4..18. Within a column,
            // start..start+14 passes 0 as the last setOption argument and start+15..start+80
            // passes 1.
            if (Mouse.clickButton == 1) {
                final int threshold = 280;
                if (SceneObjectLoader.clickX >= threshold && SceneObjectLoader.clickX <= threshold + 14 && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 0, 0);
                    return;
                }
                if (SceneObjectLoader.clickX >= 15 + threshold && threshold + 80 >= SceneObjectLoader.clickX && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 0, 1);
                    return;
                }
                // The next columns repeat the same pair of tests, 110 apart, with column index 1,
                // 2 and 3 as the middle sortWorlds argument.
                final int fullThreshold = 390;
                if (fullThreshold <= SceneObjectLoader.clickX && 14 + fullThreshold >= SceneObjectLoader.clickX && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 1, 0);
                    return;
                }
                if (SceneObjectLoader.clickX >= 15 + fullThreshold && 80 + fullThreshold >= SceneObjectLoader.clickX && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 1, 1);
                    return;
                }
                final int viewNote = 500;
                if (viewNote <= SceneObjectLoader.clickX && SceneObjectLoader.clickX <= viewNote + 14 && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 2, 0);
                    return;
                }
                if (15 + viewNote <= SceneObjectLoader.clickX && SceneObjectLoader.clickX <= 80 + viewNote && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 2, 1);
                    return;
                }
                final int yPersonal = 610;
                if (SceneObjectLoader.clickX >= yPersonal && SceneObjectLoader.clickX <= yPersonal + 14 && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 3, 0);
                    return;
                }
                if (SceneObjectLoader.clickX >= 15 + yPersonal && SceneObjectLoader.clickX <= 80 + yPersonal && EnumType.clickY >= 4 && EnumType.clickY <= 18) {
                    VertexNormal.sortWorlds(true, 3, 1);
                    return;
                }
                // A click x of 708..758 with click y 4..20 closes the world select and redraws
                // its images.
                if (SceneObjectLoader.clickX >= 708 && EnumType.clickY >= 4 && SceneObjectLoader.clickX <= 758 && EnumType.clickY <= 20) {
                    GameShell.worldSelectOpen = false;
                    ListNode.leftImage.draw(0, 0);
                    ArchiveStore.rightImage.draw(382, 0);
                    MapRegionLoader.logoImage.draw(-(MapRegionLoader.logoImage.width / 2) + 382, 18);
                    return;
                }
                // A hovered world of the current type is selected in place; a world of any other
                // type opens a page for that world instead.
                if (PacketBuffer.hoveredWorld != -1) {
                    final World launchNode = Voice.worldList[PacketBuffer.hoveredWorld];
                    if (launchNode.type == WorldSettings.currentType) {
                        // The joined Text is turned into bytes and decoded with the platform
                        // default charset to form the host name.
                        final byte[] buffer = Flags.concat(-97, new Text[]{launchNode.address, ServerInfo.domainSuffix}).toBytes(4);
                        HostInfo.host = new String(buffer, 0, buffer.length);
                        GameShell.worldSelectOpen = false;
                        // Any modeWhere other than 0 is reset to 0 along with the fixed ports
                        // below.
                        if (Config.modeWhere != 0) {
                            Config.modeWhere = 0;
                            FrameSet.fallbackPort = 443;
                            Input.gamePort = 43594;
                            Js5State.currentPort = 43594;
                        }
                        // Both the close path and this one redraw the left image, the right image
                        // at x 382, and the logo centred on x 382.
                        WorldInfo.worldId = launchNode.id;
                        ListNode.leftImage.draw(0, 0);
                        ArchiveStore.rightImage.draw(382, 0);
                        MapRegionLoader.logoImage.draw(382 - (MapRegionLoader.logoImage.width / 2), 18);
                        return;
                    }
                    else {
                        // The page address is urlPrefix, the world address, domainSuffix and
                        // Npc.cachedMenuText. Three key fields follow, each with its value:
                        // lowMemory as 1 or 0, ConnectionSlot.js and PluginParam.plugin.
                        final Text destPage = Flags.concat(-85, new Text[]{Archive.urlPrefix, launchNode.address, ServerInfo.domainSuffix, Npc.cachedMenuText, LruCache.flagKey, IsaacRandom.toText(RenderSettings.lowMemory ? 1 : 0, -84), SequenceTable.settingKey, IsaacRandom.toText(ConnectionSlot.js, -6), ArchiveStore.modeKey, IsaacRandom.toText(PluginParam.plugin, -29)});
                        try {
                            // Any exception from building the URL or showing the page is
                            // swallowed, so the click then has no further effect.
                            shell.getAppletContext().showDocument(destPage.toUrl(123), "_self");
                        }
                        catch (Exception ex) {}
                    }
                }
            }
            int failureMode = -45;
            failureMode /= (n - 71) / 54;
        }
        catch (RuntimeException ex2) {
            throw ExceptionWrapper.wrap(ex2, "VoiceList.handleClick(" + ((shell != null) ? "{...}" : "null") + ',' + n + ')');
        }
    }
    
    /**
     * Finds the id of fileName in store, then a file index from it and arg, and passes both with
     * the other arguments to PacketBuffer.configure. version ^ version is always 0, so version
     * never changes the lookup.
     */
    static final void loadArchive(final Text fileName, final int nameHash, final ArchiveStore store, final int version, final Text arg, final int flags, final boolean b) {
        try {
            final int n = store.getIdOf(fileName, (byte)(-72));
            final int n2 = store.getFileIndex(version ^ version, n, arg);
            ++VoiceList.callCountE;
            PacketBuffer.configure(nameHash, b, store, n2, n, 60, flags);
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.loadArchive(" + ((fileName != null) ? "{...}" : "null") + ',' + nameHash + ',' + ((store != null) ? "{...}" : "null") + ',' + version + ',' + ((arg != null) ? "{...}" : "null") + ',' + flags + ',' + b + ')');
        }
    }
    
    /**
     * Skip-side counterpart of mixSamples for the same retriggering channels: it advances voice by
     * count frames without output and restarts the stream at a wrap.
     */
    private final void advanceChannel(final Voice voice, int count, final byte mode) {
        try {
            ++VoiceList.channelCount;
            if ((0x4 & this.player.channelFlags[voice.channel]) != 0x0 && voice.releaseTime < 0) {
                final int offsetAdvance = this.player.retriggerRates[voice.channel] / Archives.sampleRate;
                // Same rounded-up frames-to-wrap as in mixSamples. For example, phase 1040000 with
                // offsetAdvance 65536 gives (8575 + 65536) / 65536 = 1.
                final int framesAvailable = (1048575 - (voice.phase - offsetAdvance)) / offsetAdvance;
                // With count 2 in that example, 1040000 + 131072 = 1171072, masked to 20 bits
                // gives 122496.
                voice.phase = (0xFFFFF & voice.phase + offsetAdvance * count);
                if (count >= framesAvailable) {
                    // Unlike mixSamples there is no crossfade or volume ramp, and the old stream
                    // is dropped instead of going to fadeMixer.
                    if (this.player.sampleOffsets[voice.channel] == 0) {
                        voice.sound = SampleStream.create(voice.region, voice.sound.getPitch(), voice.sound.getVolume(), voice.sound.getPan());
                    }
                    else {
                        voice.sound = SampleStream.create(voice.region, voice.sound.getPitch(), 0, voice.sound.getPan());
                        this.player.applySampleOffset(voice.patch.tunings[voice.note] < 0, 84, voice);
                    }
                    if (voice.patch.tunings[voice.note] < 0) {
                        voice.sound.setLoopCount(-1);
                    }
                    // Only the frames past the wrap are skipped on the new stream; in the example,
                    // 122496 / 65536 gives 1.
                    count = voice.phase / offsetAdvance;
                }
            }
            voice.sound.skip(count);
            int failureMode = -49;
            failureMode /= (mode + 11) / 57;
        }
        catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, "VoiceList.advanceChannel(" + ((voice != null) ? "{...}" : "null") + ',' + count + ',' + mode + ')');
        }
    }
}
