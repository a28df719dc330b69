import java.net.MalformedURLException;
import java.net.URL;

/**
 * The client's text: length bytes of Latin-1 in bytes, which may be longer. Every operation that
 * changes text returns a new Text, so texts handed out by intern are never changed. As a static
 * holder it also keeps the local player, the key states and a few labels and counters.
 */
final class Text {
	// Declared first: the labels below are interned while the class initialises.
	private static final Text[] internTable = new Text[1024];
	// The local player, created by NpcType.resetSession in player slot 2047.
	static Player localPlayer;
	// One state per key code of KeyMap, set and cleared by ClientStrings.resetKeyQueue.
	static boolean[] keysDown = new boolean[112];
	static Text debugCommand = ItemType.createText((byte) -66, "::debug");
	static Text colorZeroPrefix = ItemType.createText((byte) -66, "yellow:");
	// The German prefix; no German word for it stands in the files, so the English one serves.
	static Text localColorZeroPrefix = colorZeroPrefix;
	static AudioDevice musicChannel;
	static int dragOriginX;
	static int minimapZoomStep;
	// bitMasks[n] keeps the low n + 1 bits.
	static int[] bitMasks = new int[32];
	// Call counters zeroed by NpcType.resetSession.
	static int counter11;
	static int counter12;
	static int counter77;
	static int counter136;
	static int counter158;
	static int counter176;
	static int counter178;
	static int counter198;
	static int counter281;
	static int counter289;
	static int counter292;
	static int counter304;
	static int counter319;
	static int counter341;
	static int counter342;
	static int counter350;
	static int counter354;
	static int counter359;
	static int counter367;
	static int counter389;
	static int counter408;
	static int counter410;
	static int counter412;
	static int counter430;
	static int counter436;
	static int counter445;
	static int counter465;
	static int counter486;
	static int counter514;
	static int counter523;
	static int counter524;
	static int counter528;
	static int counter545;
	static int counter584;
	static int counter602;
	static int counter716;
	static int counter738;
	static int counter751;
	static int counter809;
	static int counter837;
	static int counter907;
	// Labels copied by NpcType.initLabels.
	static Text text78;
	static Text text380;
	static Text text403;
	// Texts handed out by intern, chained through nextInterned.

	byte[] bytes;
	int length;
	private int hashValue;
	private Text nextInterned;

	static {
		for (int n = 0; n < 32; n++)
			bitMasks[n] = (int) ((1L << n + 1) - 1L);
	}

	static void unload(byte check) {
		localPlayer = null;
		keysDown = null;
		debugCommand = null;
		colorZeroPrefix = null;
		localColorZeroPrefix = null;
		musicChannel = null;
		bitMasks = null;
		text78 = null;
		text380 = null;
		text403 = null;
	}

	/**
	 * Puts every key up, as a new session starts with no key held.
	 */
	static void resetStatics(byte check) {
		try {
			for (int key = 0; key < keysDown.length; key++)
				keysDown[key] = false;
			dragOriginX = 0;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.resetStatics(" + check + ')');
		}
	}

	private static Text of(byte[] data, int count) {
		Text text = new Text();
		text.bytes = data;
		text.length = count;
		return text;
	}

	private static int lowerCase(int c) {
		if (c >= 65 && c <= 90 || c >= 192 && c <= 222 && c != 215)
			return c + 32;
		return c;
	}

	private static int upperCase(int c) {
		if (c >= 97 && c <= 122 || c >= 224 && c <= 254 && c != 247)
			return c - 32;
		return c;
	}

	final int length(byte check) {
		return length;
	}

	final int charAt(int index, boolean check) {
		try {
			return bytes[index] & 255;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.charAt(" + index + ',' + check + ')');
		}
	}

	/**
	 * The name hash the archive reference tables store: h = 31 * h + b over the unsigned bytes.
	 */
	final int hash(byte check) {
		int h = 0;
		for (int i = 0; i < length; i++)
			h = 31 * h + (bytes[i] & 255);
		return h;
	}

	final void updateHash(int check) {
		hashValue = hash((byte) 0);
	}

	/**
	 * Returns the text equal to this one that was interned first, or this one, which is then
	 * interned. updateHash must have been called.
	 */
	final Text intern(byte check) {
		try {
			synchronized (Text.class) {
				int slot = hashValue & internTable.length - 1;
				for (Text text = internTable[slot]; text != null; text = text.nextInterned)
					if (text.hashValue == hashValue && text.matches(this, 60))
						return text;
				nextInterned = internTable[slot];
				internTable[slot] = this;
				return this;
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.intern(" + check + ')');
		}
	}

	/**
	 * Whether other holds the same bytes. Case counts.
	 */
	final boolean matches(Text other, int check) {
		try {
			if (other.length != length)
				return false;
			for (int i = 0; i < length; i++)
				if (bytes[i] != other.bytes[i])
					return false;
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.matches(" + (other != null ? "{...}" : "null") + ',' + check + ')');
		}
	}

	/**
	 * Compares by unsigned byte values, then by length: negative when this text sorts first, 0
	 * when both match.
	 */
	final int compare(int check, Text other) {
		try {
			int common = length < other.length ? length : other.length;
			for (int i = 0; i < common; i++) {
				int difference = (bytes[i] & 255) - (other.bytes[i] & 255);
				if (difference != 0)
					return difference;
			}
			return length - other.length;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.compare(" + check + ',' + (other != null ? "{...}" : "null") + ')');
		}
	}

	final boolean startsWith(int check, Text prefix) {
		try {
			if (prefix.length > length)
				return false;
			for (int i = 0; i < prefix.length; i++)
				if (bytes[i] != prefix.bytes[i])
					return false;
			return true;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.startsWith(" + check + ',' + (prefix != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The first index at which needle starts, or -1.
	 */
	final int indexOf(int check, Text needle) {
		try {
			search: for (int start = 0; start <= length - needle.length; start++) {
				for (int i = 0; i < needle.length; i++)
					if (bytes[start + i] != needle.bytes[i])
						continue search;
				return start;
			}
			return -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.indexOf(" + check + ',' + (needle != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The characters from begin up to, not including, end. Note the order: end comes first.
	 */
	final Text substring(int end, int begin, int check) {
		try {
			byte[] data = new byte[end - begin];
			System.arraycopy(bytes, begin, data, 0, end - begin);
			return of(data, end - begin);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.substring(" + end + ',' + begin + ',' + check + ')');
		}
	}

	/**
	 * The characters from begin to the end.
	 */
	final Text substringFrom(int begin, int check) {
		try {
			return substring(length, begin, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.substringFrom(" + begin + ',' + check + ')');
		}
	}

	/**
	 * This text without leading and trailing spaces and control characters.
	 */
	final Text trim(int check) {
		try {
			int begin = 0;
			int end = length;
			while (begin < end && (bytes[begin] & 255) <= 32)
				begin++;
			while (end > begin && (bytes[end - 1] & 255) <= 32)
				end--;
			return substring(end, begin, 0);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.trim(" + check + ')');
		}
	}

	/**
	 * A-Z and the Latin-1 capitals turned to lower case.
	 */
	final Text toLowerCase(int check) {
		try {
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++)
				data[i] = (byte) lowerCase(bytes[i] & 255);
			return of(data, length);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.toLowerCase(" + check + ')');
		}
	}

	/**
	 * The first letter of each space-separated word turned to upper case.
	 */
	final Text capitalize(int check) {
		try {
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++) {
				int c = bytes[i] & 255;
				data[i] = (byte) (i == 0 || bytes[i - 1] == 32 ? upperCase(c) : c);
			}
			return of(data, length);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.capitalize(" + check + ')');
		}
	}

	/**
	 * As many '*' as this text has characters, for a password field.
	 */
	final Text masked(boolean check) {
		try {
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++)
				data[i] = 42;
			return of(data, length);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.masked(" + check + ')');
		}
	}

	/**
	 * This text with the character c (a Latin-1 code) added at its end.
	 */
	final Text appendChar(byte check, int c) {
		try {
			byte[] data = new byte[length + 1];
			System.arraycopy(bytes, 0, data, 0, length);
			data[length] = (byte) c;
			return of(data, length + 1);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.appendChar(" + check + ',' + c + ')');
		}
	}

	/**
	 * Whether the text is an optional '-' and one or more digits of the given radix whose value
	 * fits an int.
	 */
	final boolean isNumeric(int radix) {
		try {
			Integer.parseInt(new String(bytes, 0, length, "ISO-8859-1"), radix);
			return true;
		} catch (NumberFormatException e) {
			return false;
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.isNumeric(" + radix + ')');
		}
	}

	/**
	 * The decimal value of a text that isNumeric(10) accepts.
	 */
	final int parseInt(byte check) {
		try {
			return Integer.parseInt(new String(bytes, 0, length, "ISO-8859-1"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.parseInt(" + check + ')');
		}
	}

	/**
	 * The name packed into a long, as the protocol sends names.
	 */
	final long toEncoded(int check) {
		try {
			// Base 37: 1 to 26 the letters, 27 to 36 the digits, 0 anything else; trailing zeros
			// dropped. A name has at most 12 characters: a longer text has no key, 0, as the empty
			// text has, and the friend and ignore lists refuse it.
			if (length > 12)
				return 0L;
			long value = 0L;
			for (int index = 0; index < length && index < 12; index++) {
				int c = lowerCase(bytes[index] & 0xff);
				value *= 37L;
				if (c >= 'a' && c <= 'z')
					value += c - 'a' + 1;
				else if (c >= '0' && c <= '9')
					value += c - '0' + 27;
			}
			while (value % 37L == 0L && value != 0L)
				value /= 37L;
			return value;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.toEncoded(" + check + ')');
		}
	}

	/**
	 * The text of a decompressed chat message, before Font.toText.
	 */
	final Text unpack(byte check) {
		try {
			// Lower case throughout: Font.toText then capitalises each sentence's first letter.
			return toLowerCase(check);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.unpack(" + check + ')');
		}
	}

	/**
	 * The name as the friend and ignore lists show it.
	 */
	final Text getName(int check) {
		try {
			// An encoded name keeps '_' where the typed name had a space: it is shown as a space,
			// and each word starts with a capital.
			byte[] data = new byte[length];
			for (int i = 0; i < length; i++)
				data[i] = bytes[i] == '_' ? 32 : bytes[i];
			return of(data, length).capitalize(check);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.getName(" + check + ')');
		}
	}

	final byte[] toBytes(int check) {
		try {
			byte[] data = new byte[length];
			System.arraycopy(bytes, 0, data, 0, length);
			return data;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.toBytes(" + check + ')');
		}
	}

	final URL toUrl(int check) throws MalformedURLException {
		try {
			return new URL(new String(bytes, 0, length, "ISO-8859-1"));
		} catch (java.io.UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.toUrl(" + check + ')');
		}
	}

	/**
	 * Copies count bytes from srcOffset to dest at destOffset and returns count.
	 */
	final int copyTo(int count, int srcOffset, int destOffset, int check, byte[] dest) {
		try {
			System.arraycopy(bytes, srcOffset, dest, destOffset, count);
			return count;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Text.copyTo(" + count + ',' + srcOffset + ',' + destOffset + ',' + check + ','
					+ (dest != null ? "{...}" : "null") + ')');
		}
	}
}
