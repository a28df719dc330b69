/*
 * Renders one synthesized voice as 16-bit sample values. readParameters decodes the voice from a
 * PacketBuffer and must run before synthesize, which reads the pitch and volume envelopes and the
 * filter that it creates. synthesize sums up to five harmonic oscillators shaped by pitch and
 * volume envelopes, with optional vibrato and tremolo. It then applies an optional on/off gate, an
 * echo, an optional IIR filter and a clamp to -32768..32767. The working arrays, including the
 * returned output buffer, are static and shared by every instance, so each call overwrites the
 * previous result, and releaseBuffers leaves synthesize unusable.
 */
import java.util.Random;

final class SoundSynth {

    /**
     * Read little-endian by readParameters, right after duration.
     */
    int start;

    /**
     * Per-harmonic pitch steps: a harmonic's phase increment is multiplied by 1.0057929410678534
     * raised to this value, so 0 keeps the base pitch.
     */
    private int[] detune = new int[5];

    private IirFilter filter;

    /**
     * Per-harmonic delay in milliseconds, turned into a sample offset through sampleTime.
     */
    private int[] startOffsets = new int[5];
    private Envelope tremoloRateEnvelope;

    /**
     * Shared result buffer of 220500 ints that synthesize clears and returns, so sampleCount must
     * not exceed 220500.
     */
    private static int[] outputBuffer;

    /**
     * Echo delay in milliseconds; the echo runs only when both this and echoDecay are positive.
     */
    private int echoDelay;

    /**
     * This initializer runs before the static block below in textual order, so the block finds the
     * array allocated and fills it.
     */
    private static int[] noiseTable = new int[32768];

    /**
     * Per-harmonic oscillator phase, in units where 32768 make one cycle.
     */
    private static int[] phaseAccumulators;

    private Envelope gateOpenEnvelope;

    /**
     * Per-harmonic amplitude in Q14: weight 100 gives 16384.
     */
    private static int[] amplitudes;
    /**
     * Defaults to 500 and is overwritten, little-endian, by readParameters.
     */
    int duration;
    /**
     * Start rate added to each phase step, unaffected by the pitch envelope value.
     */
    private static int[] phaseIncrementOffsets;
    /**
     * Pitch range of each harmonic, scaled by the current pitch envelope value on every sample.
     */
    private static int[] phaseIncrements;
    private static int[] sineTable;
    /**
     * Percentage of the delayed sample added back by the echo.
     */
    private int echoDecay;
    private static int[] sampleOffsets;
    /**
     * Per-harmonic weight; 0 mutes that harmonic.
     */
    private int[] harmonicWeights;
    private Envelope filterEnvelope;
    private Envelope vibratoRateEnvelope;
    private Envelope tremoloDepthEnvelope;
    private Envelope vibratoDepthEnvelope;

    /**
     * Returns one sample of waveform at phase i, where the low 15 bits hold the position in a
     * 32768-unit cycle. Waveform 1 is a square, 2 a sine, 3 a saw rising from -amplitude, 4 noise,
     * and any other value gives silence. Example: phase 20000 is past 16384, so the square returns
     * -amplitude.
     */
    private final int oscillate(int i, int amplitude, int waveform) {
        if (waveform == 1) {
            if ((i & 0x7fff) < 16384) {
                return amplitude;
            }
            return -amplitude;
        }
        if (waveform == 2)
            return sineTable[i & 0x7fff] * amplitude >> 14;
        if (waveform == 3)
            return ((i & 0x7fff) * amplitude >> 14) - amplitude;
        if (waveform == 4)
            return noiseTable[i / 2607 & 0x7fff] * amplitude;
        return 0;
    }

    private Envelope pitchEnvelope;
    private Envelope gateClosedEnvelope;


    /* synthesize
     * Generates synthesized sound samples based on previously parsed synthDefinition data.
     * Returns an integer array with the generated sound samples
     *
     * sampleCount -> Number of samples to generate
     * synthesisDuration -> Duration in milliseconds
     */
    final int[] synthesize(int sampleCount, int synthesisDuration) {
        ArrayUtils.clearInts(outputBuffer, 0, sampleCount);

        /* If the synthesis duration is less than 10ms then it returns an array with all values equal to 0 */
        if (synthesisDuration < 10)
            return outputBuffer;

        // sampleTime is samples per millisecond: 22050 samples over 1000 ms gives 22.05.
        double sampleTime = (double) sampleCount / synthesisDuration;
        this.pitchEnvelope.reset();
        this.volumeEnvelope.reset();
        int vibratoRange = 0;
        int vibratoStart = 0;
        int vibratoPhase = 0;
        if (this.vibratoRateEnvelope != null) {
            this.vibratoRateEnvelope.reset();
            this.vibratoDepthEnvelope.reset();
            // Scaling by 32.768 / sampleTime turns an envelope value X into X cycles per second:
            // the step is X * 32.768 / sampleTime phase units per sample, and 32768 units make one
            // cycle. The range part is scaled on each sample by the rate envelope's value, and the
            // start part is added unscaled.
            vibratoRange = (int) ((this.vibratoRateEnvelope.end - this.vibratoRateEnvelope.start) * 32.768D / sampleTime);
            vibratoStart = (int) (this.vibratoRateEnvelope.start * 32.768D / sampleTime);
        }
        int tremoloRange = 0;
        int tremoloStart = 0;
        int tremoloPhase = 0;
        if (this.tremoloRateEnvelope != null) {
            this.tremoloRateEnvelope.reset();
            this.tremoloDepthEnvelope.reset();
            tremoloRange = (int) ((this.tremoloRateEnvelope.end - this.tremoloRateEnvelope.start) * 32.768D / sampleTime);
            tremoloStart = (int) (this.tremoloRateEnvelope.start * 32.768D / sampleTime);
        }

        /* For each mono channel for the defined synth */
        for (int loopIndex = 0; loopIndex < 5; ++loopIndex) {
            if (this.harmonicWeights[loopIndex] != 0) {
                phaseAccumulators[loopIndex] = 0;
                // At 22.05 samples per ms, an offset of 10 delays this harmonic by 220 samples.
                sampleOffsets[loopIndex] = (int) (this.startOffsets[loopIndex] * sampleTime);
                amplitudes[loopIndex] = (this.harmonicWeights[loopIndex] << 14) / 100;
                phaseIncrements[loopIndex] = (int) ((this.pitchEnvelope.end - this.pitchEnvelope.start) * 32.768D * Math.pow(1.0057929410678534D, this.detune[loopIndex]) / sampleTime);
                phaseIncrementOffsets[loopIndex] = (int) (this.pitchEnvelope.start * 32.768D / sampleTime);
            }
        }

        int sampleIndex;
        int monoChannelIndex;
        for (sampleIndex = 0; sampleIndex < sampleCount; ++sampleIndex) {
            // Each envelope is evaluated once per sample, in the same order on every pass; the
            // vibrato and tremolo envelopes only when present.
            int pitch = this.pitchEnvelope.evaluate(sampleCount);
            int volume = this.volumeEnvelope.evaluate(sampleCount);
            int rate;
            if (this.vibratoRateEnvelope != null) {
                rate = this.vibratoRateEnvelope.evaluate(sampleCount);
                int depth = this.vibratoDepthEnvelope.evaluate(sampleCount);
                // Vibrato adds half the oscillator output at the current depth to pitch, using the
                // rate envelope's form as the waveform.
                pitch += this.oscillate(vibratoPhase, depth, this.vibratoRateEnvelope.form) >> 1;
                vibratoPhase += (vibratoRange * rate >> 16) + vibratoStart;
            }
            if (this.tremoloRateEnvelope != null) {
                rate = this.tremoloRateEnvelope.evaluate(sampleCount);
                int depth = this.tremoloDepthEnvelope.evaluate(sampleCount);
                // Tremolo scales volume by (osc / 2 + 32768) / 32768, so an oscillator output of 0
                // leaves volume unchanged.
                volume = volume * ((this.oscillate(tremoloPhase, depth, this.tremoloRateEnvelope.form) >> 1) + 32768) >> 15;
                tremoloPhase += (tremoloRange * rate >> 16) + tremoloStart;
            }

            for (monoChannelIndex = 0; monoChannelIndex < 5; ++monoChannelIndex) {
                if (this.harmonicWeights[monoChannelIndex] != 0) {
                    int voiceOffset = sampleIndex + sampleOffsets[monoChannelIndex];
                    // Output that a delayed harmonic would place past the end is dropped, and that
                    // harmonic's phase does not advance.
                    if (voiceOffset < sampleCount) {
                        // The level is volume times the harmonic's Q14 amplitude, shifted right by
                        // 15; the pitch envelope's form picks the waveform.
                        outputBuffer[voiceOffset] += this.oscillate(phaseAccumulators[monoChannelIndex], volume * amplitudes[monoChannelIndex] >> 15, this.pitchEnvelope.form);
                        phaseAccumulators[monoChannelIndex] += (pitch * phaseIncrements[monoChannelIndex] >> 16) + phaseIncrementOffsets[monoChannelIndex];
                    }
                }
            }
        }

        int absoluteEnd;
        int startSample;
        // The gate alternates between muting and passing output. filterValue 1 means muted, so
        // output starts muted. A counter rises by 256 each sample and the state flips when it
        // reaches start + (end - start) * v / 256 of gateClosedEnvelope, with v from
        // gateClosedEnvelope while muted and from gateOpenEnvelope while open. Example: a
        // threshold of 2560 flips on the tenth sample, so nine samples are zeroed.
        if (this.gateClosedEnvelope != null) {
            this.gateClosedEnvelope.reset();
            this.gateOpenEnvelope.reset();
            startSample = 0;
            monoChannelIndex = 0;
            int filterValue = 1;

            for (int envelopeDelta = 0; envelopeDelta < sampleCount; ++envelopeDelta) {
                // Both gate envelopes are evaluated on every sample, whichever state is active.
                int currentStartTemp = this.gateClosedEnvelope.evaluate(sampleCount);
                int currentEndTemp = this.gateOpenEnvelope.evaluate(sampleCount);
                int absoluteStart;
                if (filterValue != 0) {
                    absoluteStart = this.gateClosedEnvelope.start + ((this.gateClosedEnvelope.end - this.gateClosedEnvelope.start) * currentStartTemp >> 8);
                } else {
                    absoluteStart = this.gateClosedEnvelope.start + ((this.gateClosedEnvelope.end - this.gateClosedEnvelope.start) * currentEndTemp >> 8);
                }

                startSample += 256;
                if (startSample >= absoluteStart) {
                    startSample = 0;
                    filterValue = filterValue != 0 ? 0 : 1;
                }

                if (filterValue != 0)
                    outputBuffer[envelopeDelta] = 0;
            }
        }

        if (this.echoDelay > 0 && this.echoDecay > 0) {
            // The delay in milliseconds times sampleTime gives samples: 100 ms at 22.05 gives
            // 2205. The loop runs forward in place, so each source sample already holds its own
            // echo, and the echoes repeat, each echoDecay percent of the one before.
            absoluteEnd = (int) (this.echoDelay * sampleTime);
            for (startSample = absoluteEnd; startSample < sampleCount; ++startSample) {
                outputBuffer[startSample] += outputBuffer[startSample - absoluteEnd] * this.echoDecay / 100;
            }
        }

        int nextSampleIndex;
        int reverbStart;
        // Filters in place with Q16 coefficients from IirFilter: absoluteEnd is the feed-forward
        // count and reverbStart the feedback count that computeFilter returns for the filter
        // envelope's value. Output i is built from inputs i..i+absoluteEnd, which are not yet
        // overwritten, and from outputs before i, which are already written. The long casts keep
        // each product from overflowing before the shift by 16.
        if (this.filter.orders[0] > 0 || this.filter.orders[1] > 0) {
            this.filterEnvelope.reset();
            startSample = this.filterEnvelope.evaluate(sampleCount + 1);
            absoluteEnd = this.filter.computeFilter(0, startSample / 65536.0F);
            reverbStart = this.filter.computeFilter(1, startSample / 65536.0F);
            // With too few samples for both histories, the output is left unfiltered.
            if (sampleCount >= absoluteEnd + reverbStart) {
                sampleIndex = 0;
                // Warm-up: until reverbStart outputs exist, the feedback sum uses only the
                // sampleIndex outputs written so far.
                int warmupEnd = reverbStart;
                if (warmupEnd > sampleCount - absoluteEnd) {
                    warmupEnd = sampleCount - absoluteEnd;
                }

                while (sampleIndex < warmupEnd) {
                    nextSampleIndex = (int) ((long) outputBuffer[sampleIndex + absoluteEnd] * IirFilter.gainScale >> 16);

                    for (monoChannelIndex = 0; monoChannelIndex < absoluteEnd; ++monoChannelIndex) {
                        nextSampleIndex += (int) ((long) outputBuffer[sampleIndex + absoluteEnd - 1 - monoChannelIndex] * IirFilter.coefficientBuffer[0][monoChannelIndex] >> 16);
                    }

                    for (monoChannelIndex = 0; monoChannelIndex < sampleIndex; ++monoChannelIndex) {
                        nextSampleIndex -= (int) ((long) outputBuffer[sampleIndex - 1 - monoChannelIndex] * IirFilter.coefficientBuffer[1][monoChannelIndex] >> 16);
                    }

                    outputBuffer[sampleIndex] = nextSampleIndex;
                    // The filter envelope advances on every sample, but its value takes effect
                    // only when the counts and coefficients are recomputed after a block.
                    startSample = this.filterEnvelope.evaluate(sampleCount + 1);
                    ++sampleIndex;
                }

                // coefficients are recomputed every 128 samples
                int blockEnd = 128;
                while (true) {
                    // The cap stops the main loop where sampleIndex + absoluteEnd would pass the
                    // end of the input.
                    if (blockEnd > sampleCount - absoluteEnd) {
                        blockEnd = sampleCount - absoluteEnd;
                    }

                    while (sampleIndex < blockEnd) {
                        nextSampleIndex = (int) ((long) outputBuffer[sampleIndex + absoluteEnd] * IirFilter.gainScale >> 16);

                        for (monoChannelIndex = 0; monoChannelIndex < absoluteEnd; ++monoChannelIndex) {
                            nextSampleIndex += (int) ((long) outputBuffer[sampleIndex + absoluteEnd - 1 - monoChannelIndex] * IirFilter.coefficientBuffer[0][monoChannelIndex] >> 16);
                        }

                        for (monoChannelIndex = 0; monoChannelIndex < reverbStart; ++monoChannelIndex) {
                            nextSampleIndex -= (int) ((long) outputBuffer[sampleIndex - 1 - monoChannelIndex] * IirFilter.coefficientBuffer[1][monoChannelIndex] >> 16);
                        }

                        outputBuffer[sampleIndex] = nextSampleIndex;
                        startSample = this.filterEnvelope.evaluate(sampleCount + 1);
                        ++sampleIndex;
                    }

                    // Tail: the last N outputs have inputs past the end. The gain term is dropped,
                    // and the feed-forward loop starts where the index falls below sampleCount.
                    if (sampleIndex >= sampleCount - absoluteEnd) {
                        while (sampleIndex < sampleCount) {
                            nextSampleIndex = 0;

                            // Example: with sampleCount 1000 and absoluteEnd 4, sampleIndex 998
                            // starts this loop at 2, so the newest input read is index 999.
                            for (monoChannelIndex = sampleIndex + absoluteEnd - sampleCount; monoChannelIndex < absoluteEnd; ++monoChannelIndex) {
                                nextSampleIndex += (int) ((long) outputBuffer[sampleIndex + absoluteEnd - 1 - monoChannelIndex] * IirFilter.coefficientBuffer[0][monoChannelIndex] >> 16);
                            }

                            for (monoChannelIndex = 0; monoChannelIndex < reverbStart; ++monoChannelIndex) {
                                nextSampleIndex -= (int) ((long) outputBuffer[sampleIndex - 1 - monoChannelIndex] * IirFilter.coefficientBuffer[1][monoChannelIndex] >> 16);
                            }

                            outputBuffer[sampleIndex] = nextSampleIndex;
                            this.filterEnvelope.evaluate(sampleCount + 1);
                            ++sampleIndex;
                        }
                        break;
                    }

                    // The recomputed counts can differ from block to block, and the next block's
                    // cap uses the new absoluteEnd.
                    absoluteEnd = this.filter.computeFilter(0, startSample / 65536.0F);
                    reverbStart = this.filter.computeFilter(1, startSample / 65536.0F);
                    blockEnd += 128;
                }
            }
        }

        // Clamp every sample to the signed 16-bit range.
        for (sampleIndex = 0; sampleIndex < sampleCount; ++sampleIndex) {
            if (outputBuffer[sampleIndex] < -32768) {
                outputBuffer[sampleIndex] = -32768;
            }

            if (outputBuffer[sampleIndex] > 32767) {
                outputBuffer[sampleIndex] = 32767;
            }
        }

        return outputBuffer;
    }

    private Envelope volumeEnvelope;

    /**
     * Decodes, in fixed order, the pitch and volume envelopes, three optional envelope pairs, up
     * to five harmonics, echo delay and decay, duration, start and the filter.
     */
    final void readParameters(PacketBuffer packet) {
        this.pitchEnvelope = new Envelope();
        this.pitchEnvelope.decode(packet);
        this.volumeEnvelope = new Envelope();
        this.volumeEnvelope.decode(packet);
        // A zero byte marks an absent pair and is consumed. Any other byte is stepped back over,
        // so the envelope decode reads it as its own first byte; the tremolo and gate pairs below
        // work the same way.
        int flag = packet.readUByte((byte) 79);
        if (flag != 0) {
            --packet.position;
            this.vibratoRateEnvelope = new Envelope();
            this.vibratoRateEnvelope.decode(packet);
            this.vibratoDepthEnvelope = new Envelope();
            this.vibratoDepthEnvelope.decode(packet);
        }

        flag = packet.readUByte((byte) 20);
        if (flag != 0) {
            --packet.position;
            this.tremoloRateEnvelope = new Envelope();
            this.tremoloRateEnvelope.decode(packet);
            this.tremoloDepthEnvelope = new Envelope();
            this.tremoloDepthEnvelope.decode(packet);
        }

        flag = packet.readUByte((byte) 19);
        if (flag != 0) {
            --packet.position;
            this.gateClosedEnvelope = new Envelope();
            this.gateClosedEnvelope.decode(packet);
            this.gateOpenEnvelope = new Envelope();
            this.gateOpenEnvelope.decode(packet);
        }

        for (int harmonicIndex = 0; harmonicIndex < 5; ++harmonicIndex) {
            int harmonicWeight = packet.readSmart((byte) -116);
            // A zero weight ends the list and is consumed; later harmonics keep their current
            // weights, which are 0 on a fresh instance.
            if (harmonicWeight == 0) {
                break;
            }

            this.harmonicWeights[harmonicIndex] = harmonicWeight;
            this.detune[harmonicIndex] = packet.readUnsignedSmart((byte) -114);
            this.startOffsets[harmonicIndex] = packet.readSmart((byte) -116);
        }

        this.echoDelay = packet.readSmart((byte) -116);
        this.echoDecay = packet.readSmart((byte) -116);
        this.duration = packet.readUShortLe((byte) 125);
        this.start = packet.readUShortLe((byte) 109);
        this.filter = new IirFilter();
        this.filterEnvelope = new Envelope();
        // The filter config decode also fills filterEnvelope, so both are created fresh just
        // before it.
        this.filter.readConfig(packet, this.filterEnvelope);
    }

    /**
     * Nulls the shared static tables. The static block does not run again, so synthesize and
     * oscillate then hit null arrays.
     */
    public static void releaseBuffers() {
        outputBuffer = null;
        noiseTable = null;
        sineTable = null;
        phaseAccumulators = null;
        sampleOffsets = null;
        amplitudes = null;
        phaseIncrements = null;
        phaseIncrementOffsets = null;
    }

    static {
        // The fixed seed of 0 gives the same noise table on every run, and (nextInt() & 2) - 1
        // yields only -1 or +1.
        Random random = new Random(0L);
        int loopIndex;
        for (loopIndex = 0; loopIndex < 32768; ++loopIndex) {
            noiseTable[loopIndex] = (random.nextInt() & 2) - 1;
        }

        sineTable = new int[32768];
        for (loopIndex = 0; loopIndex < 32768; ++loopIndex) {
            // 32768 / 5215.1903 is about 2π, so the table spans one full sine cycle with a peak of
            // 16384.
            sineTable[loopIndex] = (int) (Math.sin(loopIndex / 5215.1903D) * 16384.0D);
        }

        outputBuffer = new int[220500];
        phaseIncrementOffsets = new int[5];
        phaseIncrements = new int[5];
        amplitudes = new int[5];
        phaseAccumulators = new int[5];
        sampleOffsets = new int[5];
    }

    /**
     * Echo stays off until readParameters sets echoDelay, because echoDelay starts at 0.
     */
    public SoundSynth() {
        this.harmonicWeights = new int[5];
        this.echoDelay = 0;
        this.duration = 500;
        this.echoDecay = 100;
    }
}
