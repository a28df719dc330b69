/**
 * Software synthesizer that plays a MIDI-style sequence into an int sample buffer. mixInto and
 * skip advance elapsedTime one sample frame at a time, and stop at each tickTime to call
 * pumpTicks. pumpTicks reads events from trackReader and sends them through dispatchEvent, either
 * to per-channel controller arrays or to noteOn and silenceVoice. Voices live in voiceList.queue
 * and are indexed by keyVoices and groupVoices; mixVoice updates each one per 10 ms step and
 * removes finished ones. loadSequence must cache a sequence's patches before startPlayback plays
 * it, and most public entry points are synchronized on the player. A few static methods handle
 * caches and text apart from the synthesizer.
 */
final class MidiPlayer extends SoundSource {

    /**
     * Builds the amplitude passed to the voice's SampleStream. Channel volume times expression
     * gives level, and level squared, scaled by the voice's velocity gain, gives scaled.
     * masterVolume then scales that, with 256 as unity since (256 * s + 128) >> 8 = s. At the
     * defaults, level 25598 gives (16384 + 25598²) >> 15 = 19997 before gain. Decay and both
     * envelopes then multiply the result further.
     */
    private final int computeVolume(Voice voice, int check) {
        try {
            if (check != -1315964602) {
                return 43;
            }
            ClientStatics parameters = voice.parameters;
            sampleCount++;
            // volumes and expressions are 14-bit controller values (7/39 and 11/43). At the defaults
            // 12800 and 16383 this gives (209702400 + 4096) >> 13 = 25598.
            int level = volumes[voice.channel] * expressions[voice.channel] + 4096 >> 13;
            int scaled = 16384 + (16384 + level * level >> 15) * voice.gain >> 15;
            int amplitude = masterVolume * scaled + 128 >> 8;
            if (parameters.decayRate > 0) {
                // Exponential decay over the voice's age: amplitude halves each time decayRate *
                // age grows by 51200.
                amplitude = (int) (0.5 + amplitude * Math.pow(0.5, parameters.decayRate * (voice.age * 1.953125e-05)));
            }

            // Envelopes are byte pairs (time, value). envIndex points at the current pair, and
            // times are the byte times 256, matching envTime. Between pairs the value is
            // interpolated linearly; on the last pair it is held. For [0, 64, 10, 0] at envTime
            // 1280, start 0 and end 2560 give 64 + (0 - 64) * 1280 / 2560 = 32.
            if (parameters.volumeEnvelope != null) {
                int time = voice.envTime;
                int value = parameters.volumeEnvelope[voice.envIndex + 1];
                if (parameters.volumeEnvelope.length - 2 > voice.envIndex) {
                    int start = (0xff & parameters.volumeEnvelope[voice.envIndex]) << 8;
                    int end = 0xff00 & parameters.volumeEnvelope[2 + voice.envIndex] << 8;
                    value += (parameters.volumeEnvelope[3 + voice.envIndex] - value) * (time - start) / (end - start);
                }

                // A value of 64 is unity, since (64 * a + 32) >> 6 = a; a value of 32 halves the
                // amplitude.
                amplitude = value * amplitude + 32 >> 6;
            }
            // releaseTime is -1 while the key is held and counts up from 0 after release, so this
            // envelope applies only to released voices.
            if (voice.releaseTime > 0 && parameters.releaseEnvelope != null) {
                int time = voice.releaseTime;
                int value = parameters.releaseEnvelope[1 + voice.releaseIndex];
                // Same interpolation as the volume envelope, driven by releaseTime and
                // releaseIndex, which mixVoice advances each step.
                if (voice.releaseIndex < parameters.releaseEnvelope.length - 2) {
                    int start = parameters.releaseEnvelope[voice.releaseIndex] << 8 & 0xff00;
                    int end = (parameters.releaseEnvelope[2 + voice.releaseIndex] & 0xff) << 8;
                    value += (parameters.releaseEnvelope[voice.releaseIndex + 3] - value) * (time - start) / (end - start);
                }

                amplitude = 32 + value * amplitude >> 6;
            }

            return amplitude;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.computeVolume(").append(voice != null ? "{...}" : "null").append(',').append(check).append(')').toString());
        }
    }

    /**
     * Dispatches every sequence event due on the pending tick. It then stores the next tick in
     * pendingTick, its track in pendingTrack and its time in tickTime. Returns at once when check is 3 or
     * less.
     */
    private final void pumpTicks(byte check) {
        // guard is read once. While it is nonzero, the loops below take their first pass without
        // the end test, and some branches run extra steps.
        boolean guard = client.exceptionGuard != 0;
        try {
            tickCount++;
            // track and time start as the saved pending event. The first pass therefore sees time
            // == pendingTick and goes on to read that track.
            int track = pendingTrack;
            int time = pendingTick;
            if (check <= 3) {
                return;
            }
            long eventTime = tickTime;
            boolean compare = !guard;

            while (true) {
                advance: {
                    if (compare) {
                        if (time != pendingTick) {
                            tickTime = eventTime;
                            pendingTick = time;
                            pendingTrack = track;
                            return;
                        }
                    } else {
                        // Reads one event from the track. A result of 1 marks the track's end
                        // here. Other values pack the status in the low byte and the data bytes in
                        // bits 8-14 and 16-22, as dispatchEvent unpacks them.
                        trackReader.selectTrack(track);
                        int event = trackReader.readEvent(track);
                        if (event == 1) {
                            trackReader.endTrack();
                            trackReader.finishTrack(track);
                            if (trackReader.allTracksEnded()) {
                                // Rewinding needs loopEnabled and a non-zero final tick, and
                                // reuses eventTime, the time of the last tick; the loop then picks
                                // the next track afresh. Otherwise playback ends: resetAll(12783)
                                // stops voices without touching loopEnabled, and the reader is
                                // cleared.
                                if (loopEnabled && time != 0) {
                                    trackReader.rewind(eventTime);
                                    if (!guard) {
                                        break advance;
                                    }
                                }

                                resetAll(12783);
                                trackReader.clear();
                                return;
                            }
                            break advance;
                        }
                        // Only values with bit 0x80 set, that is status bytes, are dispatched.
                        if ((event & 0x80) != 0) {
                            dispatchEvent(16, event);
                        }

                        // prepareTrack updates trackTimes[track] to the tick of the track's
                        // following event, which the test below compares with time.
                        trackReader.prepareTrack(track);
                        trackReader.finishTrack(track);
                    }

                    // A track whose next event falls on the same tick is read again at once.
                    // Otherwise the earliest track is chosen below, and if its tick differs from
                    // pendingTick the state is saved and the method returns. So one call handles every
                    // event on the current tick, across all tracks.
                    if (time == trackReader.trackTimes[track]) {
                        compare = false;
                        continue;
                    }
                }

                // nextTrack picks the track with the earliest pending tick. eventTime converts
                // that tick into the same time units as elapsedTime, which mixInto and skip
                // compare against.
                track = trackReader.nextTrack();
                time = trackReader.trackTimes[track];
                eventTime = trackReader.eventTime(time);
                compare = true;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.pumpTicks(").append(check).append(')').toString());
        }
    }

    /**
     * Sets the retrigger phase to 0 on every voice of the channel, but only while channel flag 4 (controller
     * 81) is set. Callers must run it before clearing that flag.
     */
    private final void clearVoicesOfKey(int channel, int check) {
        boolean guard = client.exceptionGuard != 0;

        try {
            voiceCount++;
            if (check != -27781) {
                skip(-94);
            }

            if ((channelFlags[channel] & 4) != 0) {
                Voice voice = (Voice) voiceList.queue.first((byte) -79);
                // with the guard set, the first pass runs before the end check
                boolean checkEnd = !guard;

                while (true) {
                    if (checkEnd) {
                        if (voice == null) {
                            return;
                        }
                    }
                    checkEnd = true;

                    if (channel == voice.channel) {
                        voice.phase = 0;
                    }

                    // next continues from the cursor that first set in the queue. Nothing inside
                    // this loop may start another walk of voiceList.queue.
                    voice = (Voice) voiceList.queue.next(-72);
                }
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.clearVoicesOfKey(").append(channel).append(',').append(check).append(')').toString());
        }
    }

    /**
     * Returns masterVolume, which is 256 at construction and is changed only by setMasterVolume
     * with check -36.
     */
    final int getVolume(byte check) {
        try {
            if (check >= -40) {
                pendingTick = 111;
            }

            tickCounter++;
            return masterVolume;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.getVolume(").append(check).append(')').toString());
        }
    }

    /**
     * Note off. With channel flag 2 (controller 65) set and no other held voice on the channel,
     * the voice keeps sounding with releaseTime < 0 and an empty slot, so the next note-on can glide
     * it. setSustain releases it once controller 65 drops below 64.
     */
    private final void silenceVoice(int velocity, int key, int check, int channel) {
        boolean guard = client.exceptionGuard != 0;
        try {
            if (check < 121) {
                return;
            }
            noteCount++;
            // keyVoices holds only the voice currently held on the key. A repeated note off, or
            // one after releaseChannel, finds null and returns.
            Voice voice = keyVoices[channel][key];
            if (voice == null) {
                return;
            }
            // The slot is emptied first. setSustain later recognises a kept voice by its empty
            // slot, and a following note-on on this key starts fresh.
            keyVoices[channel][key] = null;
            if ((2 & channelFlags[channel]) != 0) {
                Voice other = (Voice) voiceList.queue.first((byte) -79);
                boolean checkEnd = !guard;

                while (true) {
                    if (checkEnd) {
                        if (other == null) {
                            return;
                        }
                    }
                    checkEnd = true;

                    // Finding any other unreleased voice on the channel releases this one.
                    // Reaching the end of the queue returns with releaseTime still -1, which
                    // leaves this voice as the channel's glide voice.
                    if (other.channel == voice.channel && other.releaseTime < 0 && other != voice) {
                        voice.releaseTime = 0;
                        return;
                    }

                    other = (Voice) voiceList.queue.next(-97);
                }
            }
            // Without flag 2 the voice is released at once, and mixVoice then runs its release
            // envelope.
            voice.releaseTime = 0;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.silenceVoice(").append(velocity).append(',').append(key).append(',').append(check).append(',').append(channel).append(')').toString());
        }
    }

    /**
     * Starts the sound part way in, at the fraction sampleOffsets[channel] / 16384 of the
     * sample, in 1/256-sample units. data.length 1000 and value 8192 give 8192 * 1000 >> 6 =
     * 128000, half of 256000.
     */
    final void applySampleOffset(boolean looping, int check, Voice voice) {
        try {
            writeSampleCount++;
            int length = voice.region.samples.length;
            if (check <= 69) {
                stopChannel(70, 83);
            }

            int position;
            // For a looping sample, the offset spans the sample plus its looped part again (2 *
            // length - region.offset). A position past the end is reflected back from 2 * length,
            // and the sound's looping flag is set. Length 1000, offset 200 and value 12288 give
            // 12288 * 1800 >> 6 = 345600, which is above 256000, so position becomes 512000 -
            // 345600 - 1 = 166399.
            if (looping && voice.region.looping) {
                int span = length + length - voice.region.offset;
                length <<= 8;
                position = (int) ((long) sampleOffsets[voice.channel] * span >> 6);
                if (length <= position) {
                    position = -position - 1 + (length + length);
                    voice.sound.setLooping(true);
                    if (client.exceptionGuard != 0) {
                        position = (int) ((long) sampleOffsets[voice.channel] * length >> 6);
                    }
                }
            } else {
                position = (int) ((long) sampleOffsets[voice.channel] * length >> 6);
            }

            voice.sound.setPosition(position);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.applySampleOffset(").append(looping).append(',').append(check).append(',').append(voice != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Calls release on every cached Patch in patches. A nonzero clear also drops groupVoices,
     * which noteOn, setProgram and mixVoice index, so those need it non-null.
     */
    final synchronized void disposePatches(int clear) {
        boolean guard = client.exceptionGuard != 0;

        try {
            Patch patch = (Patch) patches.firstNode((byte) 98);
            boolean checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (patch == null) {
                        if (clear != 0) {
                            groupVoices = null;
                        }

                        clearCount++;
                        return;
                    }
                }
                checkEnd = true;

                patch.release(-94);
                patch = (Patch) patches.nextNode(-128);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.disposePatches(").append(clear).append(')').toString());
        }
    }

    /**
     * Channel pressure changes no sound state. It only counts in modeCount for check -16257, which
     * is what dispatchEvent passes as 16 ^ 0xffffc06f.
     */
    private final void onChannelPressure(int check, int pressure, int channel) {
        try {
            if (check != -16257) {
                ;
            } else {
                modeCount++;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.onChannelPressure(").append(check).append(',').append(pressure).append(',').append(channel).append(')').toString());
        }
    }

    /**
     * Returns null on every call; head() returns voiceList.
     */
    final synchronized SoundSource nextSource() {
        try {
            syncCount++;
            return null;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.nextSource(").append(')').toString());
        }
    }

    /**
     * Advances one voice by a 10 ms control step of sampleRate / 100 samples: glide, pitch,
     * vibrato phase, decay age and both envelopes, then the SampleStream update. Returns true when
     * the voice was finished here, and a voice that is no longer held is also unlinked. Returns
     * false when it plays on.
     */
    final boolean mixVoice(int check, Voice voice, int offset, int[] buffer, int length) {
        boolean guard = client.exceptionGuard != 0;

        try {
            voiceCountTotal++;
            voice.pendingSamples = Archives.sampleRate / 100;
            // A released voice whose sound is gone or finished is removed. A held voice (releaseTime <
            // 0) stays even with no sound.
            if (voice.releaseTime >= 0 && (voice.sound == null || voice.sound.isFinished())) {
                voice.finish(check ^ 0x6f8d);
                voice.unlink((byte) -38);
                // The group slot is cleared only while this voice still owns it, so a newer owner
                // stays in place.
                if (voice.group > 0 && voice == groupVoices[voice.channel][voice.group]) {
                    groupVoices[voice.channel][voice.group] = null;
                }

                return true;
            }

            int level = voice.level;
            if (level > 0) {
                // The glide level shrinks on each 10 ms call by 16 * 2^(portamentoTime / 2032). At the
                // default portamentoTime of 8192 that is 262, so a glide starting at 4096 ends after 16
                // calls.
                int decayed = level - (int) (0.5 + 16.0 * Math.pow(2.0, portamentoTime[voice.channel] * 0.0004921259842519685));
                if (decayed < 0) {
                    decayed = 0;
                }

                voice.level = decayed;
            }

            // Pitch is recomputed on every step, so bend, glide and vibrato changes take effect
            // within 10 ms.
            voice.sound.setPitch(computePitch(voice, 1658658732));
            voice.frameCount++;
            ClientStatics parameters = voice.parameters;
            voice.vibratoPhase += parameters.vibratoRate;
            // rate is the voice's distance from key 60, in semitones including the glide term,
            // divided by 768. Key 72 with no glide gives 3072 / 196608 = 0.015625. Each scale
            // below multiplies its 128-per-step advance by 2^(scale * rate). With scale 64, key 72
            // ages 2 * 128 = 256 per step and key 48 ages 64.
            double rate = 5.086263020833333e-06 * ((voice.note - 60 << 8) + (voice.slope * voice.level >> 12));
            boolean ended = false;
            if (parameters.decayRate > 0) {
                // A decayScale of 0 or less gives a fixed 128 per step, whatever the key.
                if (parameters.decayScale <= 0) {
                    voice.age += 128;
                    if (guard) {
                        voice.age += (int) (0.5 + Math.pow(2.0, parameters.decayScale * rate) * 128.0);
                    }
                } else {
                    voice.age += (int) (0.5 + Math.pow(2.0, parameters.decayScale * rate) * 128.0);
                }
            }

            if (parameters.volumeEnvelope != null) {
                boolean checkEnd;
                step: {
                    if (parameters.volumeScale <= 0) {
                        voice.envTime += 128;
                        if (!guard) {
                            checkEnd = true;
                            break step;
                        }
                    }
                    voice.envTime += (int) (Math.pow(2.0, parameters.volumeScale * rate) * 128.0 + 0.5);
                    checkEnd = !guard;
                }

                // Each step first adds to envTime, then moves envIndex forward by whole pairs
                // while envTime is past the next pair's time. A long step can therefore cross
                // several breakpoints at once.
                while (true) {
                    if (checkEnd) {
                        if (voice.envIndex < parameters.volumeEnvelope.length - 2 && voice.envTime > (parameters.volumeEnvelope[voice.envIndex + 2] << 8 & 0xff00)) {
                            checkEnd = false;
                            continue;
                        }
                        // The volume envelope ends the voice only on its last pair with value 0.
                        // The release envelope below ends it on reaching its last pair, whatever
                        // the value.
                        if (voice.envIndex == parameters.volumeEnvelope.length - 2 && parameters.volumeEnvelope[1 + voice.envIndex] == 0) {
                            ended = true;
                        }
                        break;
                    }

                    voice.envIndex += 2;
                    checkEnd = true;
                }
            }

            // The release envelope runs only after the key is let go (releaseTime >= 0), while channel
            // flag 1 (controller 64) is clear, and never for the voice that owns its exclusive
            // group. That voice waits until another note of the group takes its place.
            if (voice.releaseTime >= 0 && parameters.releaseEnvelope != null && (channelFlags[voice.channel] & 1) == 0 && (voice.group < 0 || groupVoices[voice.channel][voice.group] != voice)) {
                boolean checkEnd;
                step: {
                    if (parameters.releaseScale <= 0) {
                        voice.releaseTime += 128;
                        if (!guard) {
                            checkEnd = true;
                            break step;
                        }
                    }
                    voice.releaseTime += (int) (128.0 * Math.pow(2.0, parameters.releaseScale * rate) + 0.5);
                    checkEnd = !guard;
                }

                while (true) {
                    if (checkEnd) {
                        if (voice.releaseIndex < parameters.releaseEnvelope.length - 2 && voice.releaseTime > (parameters.releaseEnvelope[voice.releaseIndex + 2] << 8 & 0xff00)) {
                            checkEnd = false;
                            continue;
                        }
                        if (parameters.releaseEnvelope.length - 2 == voice.releaseIndex) {
                            ended = true;
                        }
                        break;
                    }

                    voice.releaseIndex += 2;
                    checkEnd = true;
                }
            }

            // An ended voice fades out over this step's samples. They are mixed into buffer, or
            // skipped when buffer is null, and the sound goes to voiceList.fadeMixer when
            // needsRequeue says so.
            if (ended) {
                voice.sound.fadeOut(voice.pendingSamples);
                if (buffer != null) {
                    voice.sound.mixInto(buffer, offset, length);
                    if (guard) {
                        voice.sound.skip(length);
                    }
                } else {
                    voice.sound.skip(length);
                }

                if (voice.sound.needsRequeue()) {
                    voiceList.fadeMixer.addSource(voice.sound);
                }

                voice.finish(check ^ 0x6f9c);
                // A voice whose key is still held is finished but stays linked and keeps its
                // keyVoices slot; only released voices leave the queue here.
                if (voice.releaseTime >= 0) {
                    voice.unlink((byte) -70);
                    if (voice.group > 0 && groupVoices[voice.channel][voice.group] == voice) {
                        groupVoices[voice.channel][voice.group] = null;
                    }
                }

                return true;
            }

            // Any other check skips the stream update and returns false.
            if (check != -28666) {
                return false;
            }
            // With check at -28666, check ^ 0x4e706940 is -1315964602. That is the only value for
            // which computeVolume does its work; any other value returns 43 there.
            voice.sound.update(voice.pendingSamples, computeVolume(voice, check ^ 0x4e706940), computePan(true, voice));
            return false;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.mixVoice(").append(check).append(',').append(voice != null ? "{...}" : "null").append(',').append(offset).append(',').append(buffer != null ? "{...}" : "null").append(',').append(length).append(')').toString());
        }
    }

    /**
     * Returns true when the voice has no SampleStream. A released voice is then unlinked, and its
     * group slot is freed if it owns it; a held one stays linked. check does not change the
     * result.
     */
    final boolean isVoiceFinished(boolean check, Voice voice) {
        try {
            voiceCountAlt++;
            if (voice.sound == null) {
                if (voice.releaseTime >= 0) {
                    voice.unlink((byte) -84);
                    if (voice.group > 0 && groupVoices[voice.channel][voice.group] == voice) {
                        groupVoices[voice.channel][voice.group] = null;
                    }
                }

                return true;
            } else {
                if (check) {
                    ;
                }

                return false;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.isVoiceFinished(").append(check).append(',').append(voice != null ? "{...}" : "null").append(')').toString());
        }
    }

    /**
     * Clears the reader and stops every voice with resetAll(12783), which leaves loopEnabled
     * alone. A check of 80 or less also runs resetAll(-60), which turns looping on. startPlayback
     * passes 120.
     */
    final synchronized void stopAll(int check) {
        try {
            trackReader.clear();
            stopAllCount++;
            resetAll(12783);
            if (check > 80) {
                ;
            } else {
                resetAll(-60);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.stopAll(").append(check).append(')').toString());
        }
    }

    final synchronized void mixInto(int[] buffer, int offset, int length) {
        boolean guard = client.exceptionGuard != 0;

        try {
            writeCount++;
            if (trackReader.isLoaded()) {
                // tickLength is the time of one sample frame in the units of elapsedTime and
                // tickTime.
                int tickLength = trackReader.tickRate * 1000000 / Archives.sampleRate;

                do {
                    long end = elapsedTime + ((long) length * tickLength);
                    // The pending event falls at or after the end of this chunk, so the whole
                    // remainder is mixed after the loop.
                    if (tickTime - end >= 0L) {
                        elapsedTime = end;
                        if (!guard) {
                            break;
                        }
                    }
                    // count rounds up the frames left before the event: tickLength 100,
                    // elapsedTime 0 and tickTime 250 give (100 + 249) / 100 = 3. count never
                    // exceeds length, because tickTime < end here. An event already due gives 0,
                    // so pumpTicks runs before any frame is mixed.
                    int count = (int) ((tickLength + (tickTime + (-elapsedTime - 1L))) / tickLength);
                    length -= count;
                    elapsedTime += (long) count * tickLength;
                    voiceList.mixInto(buffer, offset, count);
                    // pumpTicks dispatches every event of the due tick and stores the next
                    // tickTime. It may clear the reader, which ends the loop.
                    pumpTicks((byte) 93);
                    offset += count;
                } while (trackReader.isLoaded());
            }

            voiceList.mixInto(buffer, offset, length);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.mixInto(").append(buffer != null ? "{...}" : "null").append(',').append(offset).append(',').append(length).append(')').toString());
        }
    }

    private final void setProgram(int program, byte check, int channel) {
        boolean guard = client.exceptionGuard != 0;
        try {
            outputCountAlt++;
            // A real change clears the channel's 128 group owners. The old program's owners then
            // no longer hold back their release envelopes in mixVoice, and they are not released
            // by the next note of their group. Sending the same program again keeps them.
            if (program != programs[channel]) {
                programs[channel] = program;
                int key = 0;
                boolean checkEnd = !guard;

                while (true) {
                    if (checkEnd) {
                        if (key >= 128) {
                            break;
                        }
                    }
                    checkEnd = true;

                    groupVoices[channel][key] = null;
                    key++;
                }
            }

            if (check >= 92) {
                ;
            } else {
                loadSoundData((PacketBuffer) null, (byte) -70);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setProgram(").append(program).append(',').append(check).append(',').append(channel).append(')').toString());
        }
    }

    /**
     * Sets the bank and program that resetAll restores from bankPrograms, and applies them now.
     * Mask -128 drops the program bits from banks.
     */
    private final void setBankProgram(int mask, int channel, int value) {
        try {
            pendingCount++;
            bankPrograms[channel] = value;
            banks[channel] = Bits.and(value, mask);
            setProgram(value, (byte) 94, channel);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setBankProgram(").append(mask).append(',').append(channel).append(',').append(value).append(')').toString());
        }
    }

    /**
     * Calls reset on every cached Patch. check must keep (-45 - check) / 56 nonzero, that is at
     * most -101 or at least 11. Otherwise the modulo throws ArithmeticException, which the catch
     * wraps.
     */
    final synchronized void resetPatches(int check) {
        boolean guard = client.exceptionGuard != 0;

        try {
            int ignored = 9 % ((-45 - check) / 56);
            Patch node = (Patch) patches.firstNode((byte) 98);
            boolean checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (node == null) {
                        patchResetCount++;
                        return;
                    }
                }
                checkEnd = true;

                node.reset((byte) -126);
                node = (Patch) patches.nextNode(-23);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.resetPatches(").append(check).append(')').toString());
        }
    }

    /**
     * Polyphonic key pressure only counts in bankCount. dispatchEvent passes 123. A check below
     * 105 would call setMasterVolume with -35, which changes nothing because only -36 is accepted.
     */
    private final void onKeyPressure(int channel, int key, int check, int pressure) {
        try {
            if (check < 105) {
                setMasterVolume((byte) -35, -43);
            }
            bankCount++;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.onKeyPressure(").append(channel).append(',').append(key).append(',').append(check).append(',').append(pressure).append(')').toString());
        }
    }

    /**
     * Decodes a packed event: the status is in bits 0-7 (command in the high nibble, channel in
     * the low), the first data byte in bits 8-14 and the second in bits 16-22. The masks keep
     * exactly those bits after the shift: for 0x403C90, 0x403C90 & 0x7f9066 is 0x401000, so
     * velocity is 64, key 60 and channel 0.
     */
    private final void dispatchEvent(int check, int event) {
        boolean guard = client.exceptionGuard != 0;

        try {
            commandCount++;
            int command = event & 0xf0;
            if (command == 128) {
                silenceVoice(event >> 16 & 0x7f, (0x7f79 & event) >> 8, 125, event & 0xf);
                return;
            }
            if (command == 144) {
                int channel = 0xf & event;
                int key = event >> 8 & 0x7f;
                int velocity = (event & 0x7f9066) >> 16;
                // A note on with velocity 0 acts as a note off, with check 16 + 108 = 124.
                if (velocity <= 0) {
                    silenceVoice(64, key, check + 108, channel);
                    return;
                }
                noteOn((byte) -67, channel, key, velocity);
                return;
            }
            if (command == 160) {
                onKeyPressure(0xf & event, (0x7f55 & event) >> 8, 123, (0x7faa24 & event) >> 16);
                return;
            }
            // Controllers come in 14-bit pairs. The MSB controller stores value << 7 and keeps
            // bits 0-6 with mask -16257 (~0x3f80). Its partner, 32 higher, stores value in bits
            // 0-6 with mask -128. Volume MSB 100 then LSB 0 gives 12800.
            if (command == 176) {
                int channel = event & 0xf;
                int value = event >> 16 & 0x7f;
                int controller = (event & 0x7f1f) >> 8;
                if (controller == 0) {
                    // banks holds bank MSB << 14 plus LSB << 7, which leaves bits 0-6 for the
                    // program. Bank 1, 0 then program 5 gives setProgram(16389).
                    banks[channel] = Bits.and(banks[channel], -2080769) + (value << 14);
                }

                if (controller == 32) {
                    banks[channel] = Bits.and(-16257, banks[channel]) + (value << 7);
                }

                if (controller == 1) {
                    modulation[channel] = (value << 7) + Bits.and(-16257, modulation[channel]);
                }

                if (controller == 33) {
                    modulation[channel] = Bits.and(-128, modulation[channel]) + value;
                }

                if (controller == 5) {
                    portamentoTime[channel] = (value << 7) + Bits.and(-16257, portamentoTime[channel]);
                }

                if (controller == 37) {
                    portamentoTime[channel] = value + Bits.and(-128, portamentoTime[channel]);
                }

                if (controller == 7) {
                    volumes[channel] = Bits.and(-16257, volumes[channel]) + (value << 7);
                }

                if (controller == 39) {
                    volumes[channel] = Bits.and(-128, volumes[channel]) + value;
                }

                if (controller == 10) {
                    pans[channel] = (value << 7) + Bits.and(pans[channel], -16257);
                }

                if (controller == 42) {
                    pans[channel] = value + Bits.and(-128, pans[channel]);
                }

                if (controller == 11) {
                    expressions[channel] = (value << 7) + Bits.and(expressions[channel], -16257);
                }

                if (controller == 43) {
                    expressions[channel] = Bits.and(-128, expressions[channel]) + value;
                }

                // Flag 1 follows controller 64 and is set at 64 or above. While it is set,
                // mixVoice holds back the release envelope of every released voice on the channel.
                if (controller == 64) {
                    if (value < 64) {
                        channelFlags[channel] = Bits.and(channelFlags[channel], -2);
                        if (guard) {
                            channelFlags[channel] = BitMath.setBits(channelFlags[channel], 1);
                        }
                    } else {
                        channelFlags[channel] = BitMath.setBits(channelFlags[channel], 1);
                    }
                }

                if (controller == 65) {
                    if (value < 64) {
                        // setSustain runs before flag 2 is cleared, because it only releases kept
                        // voices while that flag is set.
                        setSustain(false, channel);
                        channelFlags[channel] = Bits.and(channelFlags[channel], -3);
                        if (guard) {
                            channelFlags[channel] = BitMath.setBits(channelFlags[channel], 2);
                        }
                    } else {
                        channelFlags[channel] = BitMath.setBits(channelFlags[channel], 2);
                    }
                }

                if (controller == 99) {
                    // Parameter selection: 99/98 leave bit 14 clear and 101/100 set it. Only 101
                    // and 100 both at 0 give 16384, the one value that lets 6/38 change bendRange.
                    // The reset value 32767 matches nothing.
                    parameterNumbers[channel] = (value << 7) + Bits.and(parameterNumbers[channel], 127);
                }

                if (controller == 98) {
                    parameterNumbers[channel] = value + Bits.and(parameterNumbers[channel], 16256);
                }

                if (controller == 101) {
                    parameterNumbers[channel] = (value << 7) + 16384 + Bits.and(parameterNumbers[channel], 127);
                }

                if (controller == 100) {
                    parameterNumbers[channel] = value + (Bits.and(parameterNumbers[channel], 16256) + 16384);
                }

                // All sound off: matching voices fade over 10 ms and leave the queue at once.
                // check + 103 = 119 keeps stopChannel's divisor nonzero.
                if (controller == 120) {
                    stopChannel(check + 103, channel);
                }

                // Restores the channel's defaults; kept glide voices are released, and other
                // voices keep sounding.
                if (controller == 121) {
                    resetChannel(channel, 2);
                }

                // All notes off: every held voice on the channel is released and goes through its
                // release envelope.
                if (controller == 123) {
                    releaseChannel((byte) 56, channel);
                }

                if (controller == 6 && parameterNumbers[channel] == 16384) {
                    // bendRange is the bend range in 1/128 semitone: MSB 2 gives 256, two semitones.
                    bendRange[channel] = Bits.and(-16257, bendRange[channel]) + (value << 7);
                }

                if (controller == 38 && parameterNumbers[channel] == 16384) {
                    bendRange[channel] = value + Bits.and(-128, bendRange[channel]);
                }

                // Controllers 16/48 set the 14-bit start offset that applySampleOffset uses at the
                // next note-on on the channel.
                if (controller == 16) {
                    sampleOffsets[channel] = Bits.and(sampleOffsets[channel], -16257) + (value << 7);
                }

                if (controller == 48) {
                    sampleOffsets[channel] = value + Bits.and(sampleOffsets[channel], -128);
                }

                if (controller == 81) {
                    if (value >= 64) {
                        channelFlags[channel] = BitMath.setBits(channelFlags[channel], 4);
                        if (guard) {
                            clearVoicesOfKey(channel, -27781);
                            channelFlags[channel] = Bits.and(channelFlags[channel], -5);
                        }
                    } else {
                        clearVoicesOfKey(channel, -27781);
                        channelFlags[channel] = Bits.and(channelFlags[channel], -5);
                    }
                }

                // Controllers 17/49 rebuild the 14-bit value from retriggerValues, replacing bits
                // 7-13 (~0x3f80) or bits 0-6 (~0x7f).
                if (controller == 17) {
                    setRetriggerRate(channel, (~0x3f80 & retriggerValues[channel]) + (value << 7), -20895);
                }

                if (controller == 49) {
                    setRetriggerRate(channel, (~0x7f & retriggerValues[channel]) + value, -20895);
                }
                return;
            }
            if (command == 192) {
                int channel = event & 0xf;
                // Program change adds the program number to the channel's bank bits, and the sum
                // is the key noteOn looks up in patches.
                setProgram(banks[channel] + ((event & 0x7fb8) >> 8), (byte) 98, channel);
                return;
            }
            if (command == 208) {
                onChannelPressure(check ^ 0xffffc06f, 0x7f & event >> 8, event & 0xf);
                return;
            }
            if (command == 224) {
                // Pitch bend joins the LSB (bits 8-14) and the MSB (bits 16-22, shifted to 7-13).
                // LSB 0 and MSB 64 give 8192, no bend.
                setPitchBend(event & 0xf, ((0x7fa9 & event) >> 8) + (event >> 9 & 0x3f80), -1);
                return;
            }
            // Of the statuses 0xF0 and up, only 0xFF acts, and only when check is 16 as pumpTicks
            // passes. 16 ^ 0x31ff = 12783, so loopEnabled is kept.
            int status = event & 0xff;
            if (check != 16) {
                return;
            }
            if (status == 255) {
                resetAll(check ^ 0x31ff);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.dispatchEvent(").append(check).append(',').append(event).append(')').toString());
        }
    }

    /**
     * Stops every voice, restores every channel's defaults, and puts back each channel's bank and
     * program from bankPrograms. Any check other than 12783 also turns looping on.
     */
    private final void resetAll(int check) {
        boolean guard = client.exceptionGuard != 0;

        try {
            resetCount++;
            // check - 12840 is -57 for the usual 12783, which keeps stopChannel's divisor nonzero.
            // Channel -1 means every channel in both calls.
            stopChannel(check - 12840, -1);
            resetChannel(-1, 2);
            int channel = 0;
            boolean checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (channel >= 16) {
                        break;
                    }
                }
                checkEnd = true;

                programs[channel] = bankPrograms[channel];
                channel++;
            }

            if (check != 12783) {
                loopEnabled = true;
            }

            int index = 0;
            checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (index >= 16) {
                        return;
                    }
                }
                checkEnd = true;

                // banks keeps only the bank bits of bankPrograms (mask -128), so a later program
                // change adds to the bank set by setBankProgram.
                banks[index] = Bits.and(-128, bankPrograms[index]);
                index++;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.resetAll(").append(check).append(')').toString());
        }
    }

    /**
     * Returns null without reading for check 11 or less, as the calls in this class pass (-70 and
     * -86). Otherwise it reads from buffer through InputListenerBase.read.
     */
    static final Text loadSoundData(PacketBuffer buffer, byte check) {
        try {
            if (check <= 11) {
                return null;
            } else {
                fallbackCount++;
                return InputListenerBase.read(0, buffer, 32767);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.loadSoundData(").append(buffer != null ? "{...}" : "null").append(',').append(check).append(')').toString());
        }
    }

    /**
     * Reports whether trackReader holds a sequence. With keep false, the static caches are first
     * dropped through clearCache(true).
     */
    final synchronized boolean isPlaying(boolean keep) {
        try {
            if (!keep) {
                clearCache(true);
            }

            tuningCount++;
            return trackReader.isLoaded();
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.isPlaying(").append(keep).append(')').toString());
        }
    }

    /**
     * Stores the raw 14-bit bend, centred at 8192. Voices pick it up at their next mixVoice step,
     * through computePitch.
     */
    private final void setPitchBend(int channel, int value, int check) {
        try {
            pitchBends[channel] = value;
            if (check != -1) {
                ;
            } else {
                rebuildCount++;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setPitchBend(").append(channel).append(',').append(value).append(',').append(check).append(')').toString());
        }
    }

    /**
     * Ends voices at once. Each matching voice's sound fades over sampleRate / 100 samples and
     * goes to voiceList.fadeMixer if needsRequeue says so, and each matching voice is unlinked,
     * held or released. Channel -1 matches all. check must keep (check - 62) / 55 nonzero, that is
     * at most 7 or at least 117, or the modulo throws ArithmeticException, which the catch wraps.
     */
    private final void stopChannel(int check, int channel) {
        boolean guard = client.exceptionGuard != 0;

        try {
            Voice voice = (Voice) voiceList.queue.first((byte) -79);
            boolean checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (voice == null) {
                        int ignored = 89 % ((check - 62) / 55);
                        volumeCountAlt++;
                        return;
                    }
                }
                checkEnd = true;

                if (channel < 0 || voice.channel == channel) {
                    if (voice.sound != null) {
                        voice.sound.fadeOut(Archives.sampleRate / 100);
                        if (voice.sound.needsRequeue()) {
                            voiceList.fadeMixer.addSource(voice.sound);
                        }

                        voice.finish(-105);
                    }

                    // Only held voices own a keyVoices slot. A released voice's slot may already
                    // hold a newer note on the same key.
                    if (voice.releaseTime < 0) {
                        keyVoices[voice.channel][voice.note] = null;
                    }

                    voice.unlink((byte) -76);
                }

                voice = (Voice) voiceList.queue.next(-104);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.stopChannel(").append(check).append(',').append(channel).append(')').toString());
        }
    }

    private final void noteOn(byte check, int channel, int key, int velocity) {
        boolean guard = client.exceptionGuard != 0;

        try {
            // Any voice still held on this key is let go first. A repeated key thus releases its
            // old voice, or with flag 2 may keep it for the glide below.
            silenceVoice(64, key, 126, channel);
            noteOnCount++;
            if ((channelFlags[channel] & 2) != 0) {
                Voice held = (Voice) voiceList.queue.last((byte) 90);
                boolean checkEnd = !guard;

                while (true) {
                    if (checkEnd) {
                        if (held == null) {
                            break;
                        }
                    }
                    checkEnd = true;

                    // With flag 2, the first unreleased voice of the channel found walking back
                    // from the queue's last entry is reused instead of starting a new one. Its
                    // pitch starts where it is and slides to the new key. Held at key 60 with zero
                    // tuning and level 0, key 64 gives base 16384 and slope -1024. computePitch
                    // then starts at 15360 and moves toward 16384 as mixVoice shrinks level.
                    if (held.channel == channel && held.releaseTime < 0) {
                        keyVoices[channel][held.note] = null;
                        keyVoices[channel][key] = held;
                        int pitch = (held.slope * held.level >> 12) + held.base;
                        held.base += key - held.note << 8;
                        held.slope = pitch - held.base;
                        held.level = 4096;
                        held.note = key;
                        return;
                    }

                    held = (Voice) voiceList.queue.previous(10404);
                }
            }

            // With no patch for the program, or no region for the key, the note is ignored; the
            // silenceVoice above has already run.
            Patch patch = (Patch) patches.findFirstWithKey(89, (long) programs[channel]);
            if (patch == null) {
                return;
            }
            // check must keep (-26 - check) / 38 nonzero, that is at most -64 or at least 12;
            // dispatchEvent passes -67.
            int ignored = 42 % ((-26 - check) / 38);
            AudioSample region = patch.regions[key];
            if (region == null) {
                return;
            }
            Voice voice = new Voice();
            voice.patch = patch;
            voice.channel = channel;
            voice.region = region;
            voice.parameters = patch.keyParameters[key];
            voice.group = patch.groups[key];
            voice.note = key;
            // Velocity enters squared. Velocity 127 with masterLevel * volumes[key] of 128 gives
            // (1024 + 16129 * 128) >> 11 = 1008.
            voice.gain = 1024 + velocity * velocity * (patch.masterLevel * patch.volumes[key]) >> 11;
            voice.pan = patch.pans[key] & 0xff;
            // The low 15 bits of tunings lower the pitch in 1/256 semitone; the sign bit marks a
            // looping sample.
            voice.base = (key << 8) - (0x7fff & patch.tunings[key]);
            voice.age = 0;
            voice.envIndex = 0;
            // releaseTime -1 marks the voice as held. silenceVoice, releaseChannel, setSustain and
            // the group code below set it to 0.
            voice.releaseTime = -1;
            voice.releaseIndex = 0;
            voice.envTime = 0;
            // With a start offset, the stream is made at volume 0 and repositioned. It gets its
            // volume from the next mixVoice update.
            if (sampleOffsets[channel] != 0) {
                voice.sound = SampleStream.create(region, computePitch(voice, 1658658732), 0, computePan(true, voice));
                applySampleOffset(patch.tunings[key] < 0, 124, voice);
                if (guard) {
                    voice.sound = SampleStream.create(region, computePitch(voice, 1658658732), computeVolume(voice, -1315964602), computePan(true, voice));
                }
            } else {
                voice.sound = SampleStream.create(region, computePitch(voice, 1658658732), computeVolume(voice, -1315964602), computePan(true, voice));
            }

            if (patch.tunings[key] < 0) {
                voice.sound.setLoopCount(-1);
            }

            // A group of 0 or more is exclusive. A still-held previous owner is released and loses
            // its key slot, and once it is no longer owner it may run its release envelope in
            // mixVoice.
            if (voice.group >= 0) {
                Voice previous = groupVoices[channel][voice.group];
                if (previous != null && previous.releaseTime < 0) {
                    keyVoices[channel][previous.note] = null;
                    previous.releaseTime = 0;
                }

                groupVoices[channel][voice.group] = voice;
            }

            // The voice is queued and takes the key slot only after every step above has
            // succeeded.
            voiceList.queue.add(voice, 13017);
            keyVoices[channel][key] = voice;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.noteOn(").append(check).append(',').append(channel).append(',').append(key).append(',').append(velocity).append(')').toString());
        }
    }

    /**
     * The per-key pan (0–255) moves the channel value pans toward its edge: below 8192
     * it scales toward 0, otherwise toward 16384. Pan 64 leaves it unchanged, e.g. 4096 gives
     * (4096 * 64 + 32) >> 6 = 4096. Pan 128 at 8192 gives 16384.
     */
    private final int computePan(boolean check, Voice voice) {
        try {
            if (!check) {
                stopChannel(-126, -82);
            }

            volumeCount++;
            int pan = pans[voice.channel];
            if (pan < 8192) {
                return pan * voice.pan + 32 >> 6;
            }

            return 16384 - (32 + (128 - voice.pan) * (16384 - pan) >> 6);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.computePan(").append(check).append(',').append(voice != null ? "{...}" : "null").append(')').toString());
        }
    }

    private final void setRetriggerRate(int channel, int value, int check) {
        try {
            if (check != -20895) {
                loadSequence(-37, (byte) 38, null, null, null);
            }

            retriggerValues[channel] = value;
            tuningSetCount++;
            // The rate doubles every 16384 / 9 ≈ 1820 steps of value, since 0.00054931640625 is 9
            // / 16384 and 2.097152E06 is 2^21. The reset value 8192 gives 2^4.5 * 2097152 ≈
            // 47453133.
            retriggerRates[channel] = (int) (Math.pow(2.0, 0.00054931640625 * value) * 2.097152E06 + 0.5);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setRetriggerRate(").append(channel).append(',').append(value).append(',').append(check).append(')').toString());
        }
    }

    /**
     * Returns the cached VarbitType, or reads and decodes it. A missing file still caches an empty
     * VarbitType, so later calls skip the read. With skipLoad, nothing is cached and null is
     * returned.
     */
    static final VarbitType loadVarbit(int id, boolean skipLoad) {
        try {
            VarbitType cached = (VarbitType) CacheManager.modelCache.getNode(0, (long) id);
            loadInstrumentCount++;
            if (cached != null) {
                return cached;
            }
            byte[] data = Archive.instance.getFile((byte) -33, id, 14);
            VarbitType instrument = new VarbitType();
            if (skipLoad) {
                return null;
            }
            if (data != null) {
                instrument.decode((byte) 4, new PacketBuffer(data));
            }

            CacheManager.modelCache.putNode(instrument, -901, id);
            return instrument;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.loadVarbit(").append(id).append(',').append(skipLoad).append(')').toString());
        }
    }

    /**
     * Releases every held voice on the channel (all channels for -1). Its key slot is freed and
     * releaseTime is set to 0, so mixVoice starts its release envelope; nothing is stopped here.
     * dispatchEvent passes 56, above 34.
     */
    private final void releaseChannel(byte check, int channel) {
        boolean guard = client.exceptionGuard != 0;

        try {
            Voice voice = (Voice) voiceList.queue.first((byte) -79);
            boolean checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (voice == null) {
                        if (check <= 34) {
                            startPlayback((byte) -104, null, false);
                        }

                        patchCount++;
                        return;
                    }
                }
                checkEnd = true;

                if ((channel < 0 || channel == voice.channel) && voice.releaseTime < 0) {
                    keyVoices[voice.channel][voice.note] = null;
                    voice.releaseTime = 0;
                }

                voice = (Voice) voiceList.queue.next(-83);
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.releaseChannel(").append(check).append(',').append(channel).append(')').toString());
        }
    }

    /**
     * Zeroes animationFrame and animationTicks of every entry in the group, but only once its files
     * are loaded.
     */
    static final void resetAnimations(byte check, int group) {
        boolean guard = client.exceptionGuard != 0;

        try {
            sequenceCount++;
            if (!SceneLoader.loadGroupFiles(group, -1)) {
                return;
            }
            InterfaceComponent[] entries = SequenceTable.cache[group];
            int index = 0;
            boolean checkEnd;
            if (check != 59) {
                sustainFlagReset = -118;
                checkEnd = !guard;
            } else {
                checkEnd = true;
            }

            while (true) {
                if (checkEnd) {
                    if (index >= entries.length) {
                        return;
                    }
                }
                checkEnd = true;

                InterfaceComponent entry = entries[index];
                if (entry != null) {
                    entry.animationFrame = 0;
                    entry.animationTicks = 0;
                }

                index++;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.resetAnimations(").append(check).append(',').append(group).append(')').toString());
        }
    }

    /**
     * Drops the static references below. keep false first calls loadSoundData with -86, which
     * returns null without reading.
     */
    public static void clearCache(boolean keep) {
        try {
            if (!keep) {
                loadSoundData((PacketBuffer) null, (byte) -86);
            }

            fallbackSound = null;
            loginTimeoutText = null;
            charsetText = null;
            mixBuffer = null;
            // charsetLabel shares the Text made for charsetText, and the two are cleared together
            // here.
            charsetLabel = null;
            OverlayLayout.overlayRotations = null;
            tinyBuffer = null;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.clearCache(").append(keep).append(')').toString());
        }
    }

    /**
     * Reports 0 on every call.
     */
    final synchronized int available() {
        try {
            activeCount++;
            return 0;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.available(").append(')').toString());
        }
    }

    /**
     * Only check -36 stores the volume. 256 leaves voice amplitudes unchanged in computeVolume,
     * and the new level reaches each voice at its next mixVoice update.
     */
    final synchronized void setMasterVolume(byte check, int volume) {
        try {
            if (check == -36) {
                volumeSetCount++;
                masterVolume = volume;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setMasterVolume(").append(check).append(',').append(volume).append(')').toString());
        }
    }

    /**
     * With flag 2 set, releases the voices kept sounding after their key went up (empty slot,
     * releaseTime < 0).
     */
    private final void setSustain(boolean flag, int channel) {
        boolean guard = client.exceptionGuard != 0;

        try {
            // flag only sets the static sustainFlag; both callers in this class pass false.
            if (flag) {
                sustainFlag = true;
            }

            if ((channelFlags[channel] & 2) != 0) {
                Voice voice = (Voice) voiceList.queue.first((byte) -79);
                boolean checkEnd = !guard;

                while (true) {
                    if (checkEnd) {
                        if (voice == null) {
                            break;
                        }
                    }
                    checkEnd = true;

                    // An empty keyVoices slot with releaseTime still -1 marks a voice kept after
                    // its key went up; voices whose keys are still down keep sounding.
                    if (voice.channel == channel && keyVoices[channel][voice.note] == null && voice.releaseTime < 0) {
                        voice.releaseTime = 0;
                    }

                    voice = (Voice) voiceList.queue.next(-61);
                }
            }

            releaseCount++;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setSustain(").append(flag).append(',').append(channel).append(')').toString());
        }
    }

    /**
     * Returns voiceList, the source to which mixInto and skip hand their frames.
     */
    final synchronized SoundSource head() {
        try {
            outputCount++;
            return voiceList;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.head(").append(')').toString());
        }
    }

    private final void resetChannel(int channel, int check) {
        boolean guard = client.exceptionGuard != 0;

        try {
            resetTicks++;
            // A negative channel resets all 16 in turn through this same method.
            if (channel < 0) {
                channel = 0;
                boolean checkEnd = !guard;

                while (true) {
                    if (checkEnd) {
                        if (channel >= 16) {
                            return;
                        }
                    }
                    checkEnd = true;

                    resetChannel(channel, 2);
                    channel++;
                }
            }

            // Reset values: volumes 12800 (100 << 7), centred 8192s, full gain 16383, no parameter
            // selected (32767) and a two-semitone bend range (256).
            volumes[channel] = 12800;
            pans[channel] = 8192;
            expressions[channel] = 16383;
            pitchBends[channel] = 8192;
            modulation[channel] = 0;
            portamentoTime[channel] = 8192;
            // setSustain and clearVoicesOfKey run before channelFlags is zeroed, because each acts
            // only while its flag (2 or 4) is still set.
            setSustain(false, channel);
            clearVoicesOfKey(channel, -27781);
            channelFlags[channel] = 0;
            parameterNumbers[channel] = 32767;
            // Every caller in this class passes 2, so pumpTicks does not run from here.
            if (check != 2) {
                pumpTicks((byte) -43);
            }

            bendRange[channel] = 256;
            sampleOffsets[channel] = 0;
            setRetriggerRate(channel, 8192, -20895);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.resetChannel(").append(channel).append(',').append(check).append(')').toString());
        }
    }

    /**
     * Makes sure every patch the sequence needs is cached and loaded. Returns false while any is
     * missing or not yet loaded; a later call finds the loaded ones in patches. The sequence
     * is unloaded only once all of them succeed.
     */
    final synchronized boolean loadSequence(int value, byte check, SampleLoader loader, MusicSequence sequence, ArchiveStore store) {
        boolean guard = client.exceptionGuard != 0;

        try {
            bankCountAlt++;
            sequence.loadInstruments();
            boolean complete = true;
            int[] extra = null;
            if (check <= 107) {
                trackReader = null;
            }

            // A positive value reaches each patch's loadInto as a one-element array; otherwise
            // loadInto gets null.
            if (value > 0) {
                extra = new int[]{value};
            }

            ClientStrings entry = (ClientStrings) sequence.programKeys.firstNode((byte) 98);
            boolean checkEnd = !guard;

            while (true) {
                if (checkEnd) {
                    if (entry == null) {
                        if (complete) {
                            sequence.unload();
                        }

                        return complete;
                    }
                    checkEnd = false;
                    continue;
                }

                int id = (int) entry.key;
                Patch patch = (Patch) patches.findFirstWithKey(74, (long) id);
                load: {
                    if (patch == null) {
                        // A patch not yet cached is loaded from store and inserted under its id.
                        // When that fails, the sequence counts as incomplete and loadInto is
                        // skipped for that entry.
                        patch = PatchLoader.load((byte) 119, id, store);
                        if (patch == null) {
                            complete = false;
                            if (!guard) {
                                break load;
                            }
                        }

                        patches.insert((byte) -108, patch, id);
                    }

                    // Cached patches get loadInto with this entry's data on every call, not only
                    // on the first.
                    if (!patch.loadInto(extra, (byte) 97, loader, entry.data)) {
                        complete = false;
                    }
                }

                entry = (ClientStrings) sequence.programKeys.nextNode(120);
                checkEnd = true;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.loadSequence(").append(value).append(',').append(check).append(',').append(loader != null ? "{...}" : "null").append(',').append(sequence != null ? "{...}" : "null").append(',').append(store != null ? "{...}" : "null").append(')').toString());
        }
    }

    final synchronized void skip(int length) {
        boolean guard = client.exceptionGuard != 0;

        try {
            skipCount++;
            if (trackReader.isLoaded()) {
                // Works like mixInto without a buffer: voiceList.skip advances the voices. count
                // uses the same round-up, (tickTime - elapsedTime + tickLength - 1) / tickLength.
                int tickLength = 1000000 * trackReader.tickRate / Archives.sampleRate;

                do {
                    long end = elapsedTime + (long) tickLength * length;
                    if (tickTime - end >= 0L) {
                        elapsedTime = end;
                        if (!guard) {
                            break;
                        }
                    }

                    int count = (int) ((tickTime - elapsedTime - (-(long) tickLength + 1L)) / tickLength);
                    elapsedTime += (long) tickLength * count;
                    voiceList.skip(count);
                    length -= count;
                    pumpTicks((byte) 84);
                } while (trackReader.isLoaded());
            }

            voiceList.skip(length);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.skip(").append(length).append(')').toString());
        }
    }

    private final int computePitch(Voice voice, int check) {
        try {
            computeCount2++;
            // Pitch units are 1/256 semitone, since base holds key << 8. The glide term slope *
            // level >> 12 equals slope at level 4096 and fades to 0. The bend term with bendRange 256
            // and pitchBends at 16383 gives 256 * 8191 >> 12 = 511, about two semitones.
            int pitch = (voice.level * voice.slope >> 12) + voice.base + (bendRange[voice.channel] * (pitchBends[voice.channel] - 8192) >> 12);
            // Every caller passes 1658658732. Any other value returns -20 before vibrato and the
            // rate conversion.
            if (check != 1658658732) {
                return -20;
            }
            ClientStatics parameters = voice.parameters;
            if (parameters.vibratoRate > 0 && (parameters.vibratoDepth > 0 || modulation[voice.channel] > 0)) {
                // Vibrato depth ramps in linearly over delay frames. The modulation amount is added on
                // top after >> 7, so modulation 16383 adds 127.
                int depth = parameters.vibratoDepth << 2;
                int delay = parameters.vibratoDelay << 1;
                if (delay > voice.frameCount) {
                    depth = voice.frameCount * depth / delay;
                }

                int amount = depth + (modulation[voice.channel] >> 7);
                // 0.01227184630308513 is 2π/512, so one vibrato cycle spans 512 phase units. With
                // vibratoRate 8 added per mixVoice call, a cycle takes 64 calls.
                pitch += (int) (Math.sin((voice.vibratoPhase & 0x1ff) * 0.01227184630308513) * amount);
            }

            // step is region.rate * 256 * 2^(pitch / 3072) / sampleRate, one octave per 3072
            // units. Key 60 with tuning 15360 gives pitch 0, so a region.rate equal to sampleRate
            // gives 256. The result never drops below 1.
            int step = (int) (0.5 + voice.region.rate * 256 * Math.pow(2.0, pitch * 0.0003255208333333333) / Archives.sampleRate);
            if (step >= 1) {
                return step;
            }

            return 1;
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.computePitch(").append(voice != null ? "{...}" : "null").append(',').append(check).append(')').toString());
        }
    }

    /**
     * Sets the channel's saved bank and program through setBankProgram with mask -128. Value 16389
     * gives banks 16384 and programs 16389. keepTick false also overwrites pendingTick with 27.
     */
    final synchronized void setNoteValue(boolean keepTick, int channel, int value) {
        try {
            qualityCount++;
            setBankProgram(-128, channel, value);
            if (keepTick) {
                ;
            } else {
                pendingTick = 27;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.setNoteValue(").append(keepTick).append(',').append(channel).append(',').append(value).append(')').toString());
        }
    }

    final synchronized void startPlayback(byte check, MusicSequence sequence, boolean loop) {
        boolean guard = client.exceptionGuard != 0;
        try {
            // check must keep (40 - check) / 46 nonzero, that is at most -6 or at least 86.
            // stopAll(120) resets every voice and channel but leaves loopEnabled, which is then
            // set from loop.
            int ignored = -20 % ((40 - check) / 46);
            loadCount++;
            stopAll(120);
            trackReader.load(sequence.data);
            loopEnabled = loop;
            elapsedTime = 0L;
            int tracks = trackReader.trackCount();
            int track = 0;
            boolean checkEnd = !guard;

            // Each track is primed with its first delta, and the earliest becomes the pending
            // event. Since elapsedTime is 0, mixInto plays up to its tickTime before the first
            // pumpTicks.
            while (true) {
                if (checkEnd) {
                    if (tracks <= track) {
                        pendingTrack = trackReader.nextTrack();
                        pendingTick = trackReader.trackTimes[pendingTrack];
                        tickTime = trackReader.eventTime(pendingTick);
                        return;
                    }
                }
                checkEnd = true;

                trackReader.selectTrack(track);
                trackReader.prepareTrack(track);
                trackReader.finishTrack(track);
                track++;
            }
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.startPlayback(").append(check).append(',').append(sequence != null ? "{...}" : "null").append(',').append(loop).append(')').toString());
        }
    }

    static int commandCount;
    /**
     * Per-channel 14-bit controller value, indexed 0-15. It is filled by dispatchEvent's
     * controller pairs and restored by resetChannel, as are the arrays below of the same kind.
     */
    private int[] volumes;
    /**
     * groupVoices[channel][group] holds the newest voice of each exclusive group.
     */
    private Voice[][] groupVoices;
    static int skipCount;
    private int[] bendRange = new int[16];
    static int syncCount;
    /**
     * Bit 1 follows controller 64, bit 2 controller 65 and bit 4 controller 81, each set at 64 or
     * above; resetChannel clears all three.
     */
    int[] channelFlags;
    static int releaseCount;
    static int resetCount;
    static int noteOnCount;
    static int outputCountAlt;
    static int writeCount;
    private int masterVolume = 256;
    private int[] modulation;
    private int[] portamentoTime;
    static int patchCount;
    static int patchResetCount;
    static int volumeCountAlt;
    static int activeCount;
    static int outputCount;
    static int noteCount;
    static int modeCount;
    static int computeCount2;
    static int tickCount;
    static int voiceCountAlt;
    private int[] expressions;
    static int tuningCount;
    /**
     * Patches keyed by program value (bank bits plus program). loadSequence fills it and noteOn
     * looks notes up in it.
     */
    private NodeRing patches;
    static int loadCount;
    private int[] parameterNumbers;
    static int pendingCount;
    static PacketBuffer mixBuffer = new PacketBuffer(8);
    private int[] retriggerValues;
    /**
     * keyVoices[channel][key] holds the voice still held on that key.
     */
    private Voice[][] keyVoices;
    private int[] pans;
    int[] sampleOffsets;
    static int voiceCountTotal;
    static int stopAllCount;
    static int qualityCount;
    static int rebuildCount;
    static int clearCount;
    static int tickCounter;
    private int[] pitchBends;
    static int volumeCount;
    int[] retriggerRates;
    static int voiceCount;
    static int resetTicks;
    static int bankCount;
    static byte[][][] fallbackSound;
    static int bankCountAlt;
    static int tuningSetCount;
    private MidiTrackReader trackReader;
    static int sequenceCount;
    static int fallbackCount;
    static int sampleCount;
    private int[] banks;
    private int[] bankPrograms;
    static int loadInstrumentCount;
    static int volumeSetCount;
    static int defaultLevel = 10;
    static Text charsetLabel;
    static int writeSampleCount;
    static boolean sustainFlag;
    private static Text charsetText;
    static boolean active = false;
    static int[] tinyBuffer;
    static int sustainFlagReset;
    /**
     * bank << 7 | program for each channel, used as the key into patches.
     */
    private int[] programs;
    static Text loginTimeoutText;
    private VoiceList voiceList;
    private int pendingTrack;
    /**
     * Read by pumpTicks when every track has ended; startPlayback sets it from its loop argument.
     */
    private boolean loopEnabled;
    /**
     * Time of the pending event, in the units of elapsedTime. mixInto and skip process frames up
     * to it before calling pumpTicks.
     */
    private long tickTime;
    /**
     * Time of the next frame, advanced by tickLength per frame mixed or skipped; startPlayback
     * sets it to 0.
     */
    private long elapsedTime;
    /**
     * Tick of the pending event; pendingTrack is its track and tickTime its time.
     */
    private int pendingTick;

    static {
        charsetText = ItemType.createText((byte) -66,
                "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789(Q(R+R(T(U^(V(Z(X(Y)2_=)0[*U]*W;:(W@(S*X)1<)3>)4?*6*V ");
        sustainFlagReset = 0;
        loginTimeoutText = ItemType.createText((byte) -66, "Anmelde)2Zeitlimit -Uberschritten)3");
        charsetLabel = charsetText;
        tinyBuffer = new int[1000];
    }

    /**
     * Arrays are sized for 16 channels, and the voice tables for 128 keys or groups per channel.
     */
    public MidiPlayer() {
        volumes = new int[16];
        expressions = new int[16];
        groupVoices = new Voice[16][128];
        parameterNumbers = new int[16];
        keyVoices = new Voice[16][128];
        channelFlags = new int[16];
        sampleOffsets = new int[16];
        portamentoTime = new int[16];
        retriggerValues = new int[16];
        modulation = new int[16];
        pans = new int[16];
        retriggerRates = new int[16];
        bankPrograms = new int[16];
        pitchBends = new int[16];
        programs = new int[16];
        banks = new int[16];
        trackReader = new MidiTrackReader();
        voiceList = new VoiceList(this);
        try {
            patches = new NodeRing(128);
            // resetAll runs last because it uses voiceList, trackReader and every channel array.
            resetAll(12783);
        } catch (RuntimeException ex) {
            throw ExceptionWrapper.wrap(ex, new StringBuffer().append("MidiPlayer.<init>(").append(')').toString());
        }
    }


    // Start-up progress, 0 to 100.
    static int loadingPercent;
    static boolean paused;
}
