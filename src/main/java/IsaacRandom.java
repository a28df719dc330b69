/**
 * An ISAAC-style pseudorandom generator, plus a few shared statics unrelated to it. The
 * constructor copies the seed into results and calls mixSeed, which fills memory and produces the
 * first 256-word block through generateResults. nextResult hands out that block from index 255
 * down to 0, then calls generateResults again once the block is used up. memory, mixState, counter
 * and accumulator carry over from one block to the next. The static counters record how often each
 * method runs, and clearCaches and setIdleTicks drop the static caches and texts.
 */
final class IsaacRandom {
	private int[] memory;
	private int[] results;
	private int mixState;
	private int counter;
	private int accumulator;
	private int resultIndex;
	static int boundCount;
	static int setCount;
	static int nextCount;
	static int mixCount;
	static int generateCount;

	static final void setIdleTicks(int clearFlag, int value) {
		try {
			setCount++;
			// Any nonzero clearFlag drops the sprite cache before both idle counters are set to
			// the same value.
			if (clearFlag != 0) {
				spriteCache = null;
			}
			KeyboardHook.idleTicks = MouseHook.idleTicks = value;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, new StringBuffer().append("IsaacRandom.setIdleTicks(").append(clearFlag).append(',').append(value).append(')').toString());
		}
	}

	private final void generateResults(boolean flag) {
		try {
			if (!flag) {
				toText(-101, 9);
			}
			generateCount++;
			// The counter grows by one for each block, so the accumulator gets a different offset
			// every block even if memory repeated.
			accumulator = accumulator + (++counter);
			for (int i = 0; i < 256; i++) {
				int mem = memory[i];
				// The low two bits of i pick the shift: i%4 of 0 gives <<13, 1 gives >>>6, 2 gives
				// <<2 and 3 gives >>>16.
				if ((0x2 & i) == 0) {
					if ((i & 0x1) == 0) {
						mixState ^= mixState << 13;
					} else {
						mixState ^= mixState >>> 6;
					}
				} else if ((0x1 & i) != 0) {
					mixState ^= mixState >>> 16;
				} else {
					mixState ^= mixState << 2;
				}
				// Addition binds tighter than &, so this reads the word half the array away: i=200
				// gives (200+128)&255=72.
				mixState += memory[0xff & i + 128];
				int newMem;
				// This takes bits 2 to 9 of mem as an index
				// from 0 to 255.
				memory[i] = newMem = memory[Bits.and(1020, mem) >> 2]
						+ mixState + accumulator;
				// >> 8, then & 1020 >> 2 picks bits 10 to 17 of
				// newMem as the index.
				results[i] = accumulator = memory[Bits.and(newMem >> 8, 1020) >> 2]
						+ mem;
			}
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, new StringBuffer().append("IsaacRandom.generateResults(").append(flag)
					.append(')').toString());
		}
	}

	final int nextResult(byte guard) {
		try {
			@SuppressWarnings("unused")
			int junk = -99 / ((-4 - guard) / 61);
			// This is a post-decrement, so a value of 0 means the block is used up. A fresh block
			// is generated and reading restarts at its last word.
			if (resultIndex-- == 0) {
				generateResults(true);
				resultIndex = 255;
			}
			nextCount++;
			return results[resultIndex];
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, new StringBuffer().append("IsaacRandom.nextResult(").append(guard)
					.append(')').toString());
		}
	}

	// Scrambles the golden-ratio state, folds the seed (results) and then the
	// resulting memory into it, and produces the first block of results.
	private final void mixSeed(int guard) {
		try {
			mixCount++;
			if (guard <= 18) {
				loadingLabel = null;
			}
			int a = -1640531527;
			int b = -1640531527;
			int c = -1640531527;
			int d = -1640531527;
			int e = -1640531527;
			int f = -1640531527;
			int g = -1640531527;
			int h = -1640531527;
			// Four rounds of the shift-and-add network run before any seed word is folded in.
			for (int round = 0; round < 4; round++) {
				a ^= b << 11;
				b = b + c ^ c >>> 2;
				e += b;
				d += a;
				c = c + d ^ d << 8;
				d = d + e ^ e >>> 16;
				f += c;
				g += d;
				e = e + f ^ f << 10;
				h += e;
				f = f + g ^ g >>> 4;
				g = g + h ^ h << 8;
				a += f;
				b += g;
				h = h + a ^ a >>> 9;
				c += h;
				a += b;
			}
			// The first pass adds the seed words eight at a time, mixes them and stores the eight
			// mixed values into memory.
			for (int j = 0; j < 256; j += 8) {
				d += results[3 + j];
				e += results[j + 4];
				f += results[j + 5];
				h += results[7 + j];
				c += results[j + 2];
				g += results[j + 6];
				a += results[j];
				b += results[1 + j];
				a ^= b << 11;
				d += a;
				b = b + c ^ c >>> 2;
				c = c + d ^ d << 8;
				e += b;
				f += c;
				d = d + e ^ e >>> 16;
				g += d;
				e = e + f ^ f << 10;
				f = f + g ^ g >>> 4;
				h += e;
				g = g + h ^ h << 8;
				a += f;
				b += g;
				h = h + a ^ a >>> 9;
				a += b;
				memory[j] = a;
				c += h;
				memory[1 + j] = b;
				memory[j + 2] = c;
				memory[3 + j] = d;
				memory[j + 4] = e;
				memory[5 + j] = f;
				memory[j + 6] = g;
				memory[j + 7] = h;
			}
			// The second pass repeats the mixing over memory itself, so seed words from late
			// groups also affect the early memory words.
			for (int j = 0; j < 256; j += 8) {
				a += memory[j];
				h += memory[7 + j];
				f += memory[5 + j];
				e += memory[j + 4];
				c += memory[j + 2];
				g += memory[6 + j];
				d += memory[3 + j];
				b += memory[1 + j];
				a ^= b << 11;
				d += a;
				b = b + c ^ c >>> 2;
				e += b;
				c = c + d ^ d << 8;
				f += c;
				d = d + e ^ e >>> 16;
				g += d;
				e = e + f ^ f << 10;
				f = f + g ^ g >>> 4;
				h += e;
				a += f;
				g = g + h ^ h << 8;
				b += g;
				h = h + a ^ a >>> 9;
				a += b;
				memory[j] = a;
				c += h;
				memory[1 + j] = b;
				memory[2 + j] = c;
				memory[3 + j] = d;
				memory[j + 4] = e;
				memory[5 + j] = f;
				memory[j + 6] = g;
				memory[j + 7] = h;
			}
			generateResults(true);
			// This is 256, not 255, because nextResult decrements first, so the first call returns
			// results[255].
			resultIndex = 256;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, new StringBuffer().append("IsaacRandom.mixSeed(").append(guard)
					.append(')').toString());
		}
	}

	static final Text toText(int id, int guard) {
		try {
			// Any guard above -2 returns null without counting or formatting.
			if (guard > -2) {
				return null;
			}
			boundCount++;
			return IntText.format(10, id, 10, false);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(
					ex,
					new StringBuffer().append("IsaacRandom.toText(").append(id).append(',')
							.append(guard).append(')').toString());
		}
	}

	public static void clearCaches(boolean flag) {
		try {
			if (!flag) {
				keyWriteIndex = -71;
			}
			nodeCache = null;
			loadingText = null;
			loadingLabel = null;
			deactivatedMessage = null;
			spriteCache = null;
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, new StringBuffer().append("IsaacRandom.clearCaches(").append(flag)
					.append(')').toString());
		}
	}

	IsaacRandom(int[] seed) {
		try {
			memory = new int[256];
			results = new int[256];
			// A seed shorter than 256 leaves the remaining results words at zero. A longer seed
			// throws out of bounds and a null seed throws too; both are wrapped with "{...}" or
			// "null" in the message.
			for (int i = 0; seed.length > i; i++) {
				results[i] = seed[i];
			}
			mixSeed(37);
		} catch (RuntimeException ex) {
			throw ExceptionWrapper.wrap(ex, new StringBuffer().append("IsaacRandom.<init>(")
					.append(seed != null ? "{...}" : "null").append(')')
					.toString());
		}
	}

	static LruCache nodeCache = new LruCache(30);
	static LruCache spriteCache = new LruCache(100);
	private static Text loadingLabel = ItemType.createText((byte) -66,
			"Loading)3)3)3");
	static Text deactivatedMessage = ItemType.createText(
			(byte) -66,
			new StringBuilder()
					.append(new StringBuilder().append("Ihr Spielkonto wurde")
							.append(new StringBuilder().append(" ").append(
									"deaktiviert)3").toString()).toString())
					.toString());
	static int sentinel = -1;
	static int keyWriteIndex = 0;
	static int resetToken = 0;
	/**
	 * Static initializers run in textual order, so loadingLabel is already built when this copies
	 * its reference.
	 */
	static Text loadingText = loadingLabel;

	static int heldTicks;
}
