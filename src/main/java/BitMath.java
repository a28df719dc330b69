final class BitMath {
	static ArchiveStore archive; 
	static Text selectedColor = ItemType.createText((byte) -66, "<col=40ff00>");
	static int[] cachedTable;
	static Text spacer = ItemType.createText((byte) -66, " ");
	static Text millionPrefix; 
	static Sprite[] headIcons;

	/**
	 * value with the bits of mask set.
	 */
	static final int setBits(int value, int mask) {
		return value | mask;
	}

	/**
	 * The name a name key stands for, as the friend and ignore lists keep names by key.
	 */
	static final Text decodeName(long nameKey, int check) {
		try {
			// The key is the name in base 37 (Text.toEncoded): 1 to 26 the letters, 27 to 36 the
			// digits, 0 a character that is neither, shown as '_'.
			if (nameKey <= 0L)
				return null;
			StringBuilder name = new StringBuilder(12);
			for (long rest = nameKey; rest != 0L; rest /= 37L) {
				int code = (int) (rest % 37L);
				name.append(code == 0 ? '_' : code <= 26 ? (char) ('a' + code - 1) : (char) ('0' + code - 27));
			}
			return ItemType.createText((byte) -66, name.reverse().toString());
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "BitMath.decodeName(" + nameKey + ',' + check + ')');
		}
	}

	/**
	 * Forgets the decoded animation frame sets and, with all, the textures made so far.
	 */
	final void flush(boolean all) {
		try {
			ScriptFrame.cache.clearPending((byte) 107);
			if (all)
				GameShell.textures = new Texture();
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "BitMath.flush(" + all + ')');
		}
	}
}
