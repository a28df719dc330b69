/**
 * Holds shared static state: counters bumped by each helper, text labels built in the static
 * initializer, a 5000-byte scratch PacketBuffer and a LoadScreen reference, plus per-instance
 * envelope, decay and vibrato parameters. The helpers compute a table-driven checksum over a byte
 * range, copy the non-zero bytes of a range into a Text, load indexed images from an archive,
 * choose a timer implementation by reflection, and null out caches held in other classes.
 * clearStatics and clearRenderState drop references so the objects can be reclaimed.
 */
final class ClientStatics {

	/**
	 * CRC over data[start, end): starts at all ones, the table is indexed by the low byte of value
	 * ^ byte, the value then shifts right by 8. The result is XORed
	 * with i.
	 */
	static final int computeCrc(int end, int i, int start, byte data[]) {
		try {
			crcCount++;
			int crc = -1;
			// With start == end the loop never runs, so crc stays -1 and the result is -1 ^ i,
			// that is ~i.
			for (int s = start; end > s; s++) {
				// The byte is sign-extended here, but the 0xff mask below keeps the table index
				// within 0..255.
				int dataByte = data[s];
				// The unsigned shift fills the top 8 bits with zeros, so a negative crc does not
				// spread its sign bit into the result.
				crc = crc >>> 8
						^ Voice.crcTable[0xff & (crc ^ dataByte)];
			}
			return crc ^ i;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("ClientStatics.computeCrc(" + end) + ','
					+ i + ',' + start + ','
					+ (data != null ? "{...}" : "null") + ')');
		}
	}

	public static void clearStatics(int i) {
		try {
			// Only -1 clears; any other argument returns at once and leaves every reference in
			// place.
			if (i != -1)
				return;
			removeLabel = null;
			titleLabel = null;
			hoverLabel = null;
			backgroundLabel = null;
			waveLabel = null;
			switchLabel = null;
			scratchBuffer = null;
			canvasRef = null;
			nullLabel = null;
			walkLabel = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("ClientStatics.clearStatics(" + i)
					+ ')');
		}
	}

	byte releaseEnvelope[];

	int releaseScale;

	int decayRate;

	int volumeScale;

	static LoadScreen canvasRef;

	int vibratoDelay;

	static Text removeLabel;

	static PacketBuffer scratchBuffer;

	int vibratoRate;

	byte volumeEnvelope[];

	static Text hoverLabel;

	static Text backgroundLabel;

	static Text nullLabel;

	static Text titleLabel;

	int vibratoDepth;

	int decayScale;

	static int streamCount;

	static int copyCount;

	private static Text walkLabel = ItemType.createText((byte) -66,
			"Walk here");

	private static Text switchLabel = ItemType.createText((byte) -66,
			"Click to switch");

	static byte modeFlag = 0;

	static int clearCount;

	static Text waveLabel;

	static int resetCount;

	static int crcCount;

	final static Text copyNonZeroBytes(int index, byte data[],
			int count, boolean drycopy) {
		try {
			// The counter and the count-sized allocation happen before the drycopy test, so a dry
			// copy still bumps streamCount and allocates before it returns null.
			Text text = new Text();
			text.length = 0;
			streamCount++;
			text.bytes = new byte[count];
			if (drycopy) {
				return null;
			}
			// length counts only the bytes copied, so bytes can be longer than length: data {65,
			// 0, 66} with count 3 gives length 2 and bytes {65, 66, 0}.
			for (int offset = index; count + index > offset; offset++)
				if (data[offset] != 0)
					text.bytes[text.length++] = data[offset];
			return text;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
					runtimeexception,
					(((("ClientStatics.copyNonZeroBytes(" + index) + ','
							+ (data != null ? "{...}" : "null")) + ',' + count) + ','
							+ drycopy + ')'));
		}
	}

	static final IndexedImage[] loadIndexedImages(int i, int check,
			ArchiveStore archive, int id) {
		try {
			// Any check other than 24 also clears hoverLabel.
			if (check != 24)
				hoverLabel = null;
			buildCount++;
			// On false nothing is taken and null is returned; on true the images are taken from
			// ImageLoader, so the two calls run in this order.
			if (!ResourceLoader.loadImages(id, i, -123, archive)) {
				return null;
			}
			return ImageLoader.takeImages((byte) 88);
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(
					runtimeexception,
					((((("ClientStatics.loadIndexedImages(" + i) + ',' + check) + ','
							+ (archive != null ? "{...}" : "null")) + ','
							+ id) + ')'));
		}
	}

	static final void clearRenderState(int i) {
		try {
			// Nulls static references held in other classes so their data can be reclaimed.
			LoadScreen.tileGrid = null;
			createCount++;
			RenderCache.primaryTable = null;
			Node.sharedData = null;
			RenderCache.secondaryTable = null;
			OverlayLayout.overlayRotations = null;
			RenderState.cache = null;
			SceneData.hitX = null;
			Voice.buffer = null;
			if (i != -1)
				copyNonZeroBytes(-88, null, -52, true);
			Skeleton.cache = null;
			HuffmanCodec.pixelBuffer = null;
			DrawState.data = null;
			InterfaceComponent.cache = null;
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("ClientStatics.clearRenderState(" + i)
					+ ')');
		}
	}

	static int createCount;

	static int mergeCount;

	static int loaderCount;

	static final SceneRenderer createTimer(byte b) {
		try {
			loaderCount++;
			try {
				// clearStatics(-59) returns without clearing anything, because only -1 clears.
				if (b > -57)
					clearStatics(-59);
				// Any failure to load or instantiate class FrameLimiter, including errors, falls back to
				// FallbackTimer.
				return (SceneRenderer) Class.forName("FrameLimiter").newInstance();
			} catch (Throwable throwable) {
				return new FallbackTimer();
			}
		} catch (RuntimeException runtimeexception) {
			throw ExceptionWrapper.wrap(runtimeexception, ("ClientStatics.createTimer(" + b) + ')');
		}
	}

	static int buildCount;

	public ClientStatics() {
	}

	static {
		// titleLabel and hoverLabel share the same Text objects as switchLabel and walkLabel,
		// whose initializers run first because they come earlier in the text.
		titleLabel = switchLabel;
		hoverLabel = walkLabel;
		scratchBuffer = new PacketBuffer(new byte[5000]);
		nullLabel = ItemType.createText((byte) -66, "null");
		backgroundLabel = ItemType.createText((byte) -66,
				"backhmid1");
		removeLabel = ItemType.createText((byte) -66, "Entfernen");
		waveLabel = ItemType.createText((byte) -66, "welle:");
		// NodeRing may have been set up by this block, before the text existed.
		NodeRing.waveKey = waveLabel;
	}
}
