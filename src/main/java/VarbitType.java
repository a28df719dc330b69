/**
 * A variable bit definition: bits lowBit to highBit of the config value configIndex. It is cached in
 * CacheManager.modelCache by MidiPlayer.loadVarbit. As a static holder it also keeps the
 * title-screen welcome text and the world list being fetched, and starts a song.
 */
final class VarbitType extends CacheableNode {
	static Text welcomeText = ItemType.createText((byte) -66, "Welcome");
	/**
	 * The world list while it is being fetched, when the world button shows its loading label.
	 * TitleLogic reads the list in one step from the binary archive, loaded before the title screen,
	 * so no fetch is ever in progress and this stays null.
	 */
	static World[] worldList;

	int configIndex;
	int highBit;
	int lowBit;

	/**
	 * Reads the definition: opcodes until 0; opcode 1 is configIndex (2 bytes), lowBit and highBit (a byte
	 * each). Other opcodes carry nothing.
	 */
	final void decode(byte check, PacketBuffer buffer) {
		try {
			while (true) {
				int opcode = buffer.readUByte((byte) 68);
				if (opcode == 0)
					return;
				if (opcode == 1) {
					configIndex = buffer.readUShortLe((byte) 120);
					lowBit = buffer.readUByte((byte) 68);
					highBit = buffer.readUByte((byte) 68);
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "VarbitType.decode(" + check + ',' + (buffer != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * Requests the song in file 0 of the group at the volume (256 is full), the song playing
	 * fading out by delay each tick.
	 */
	static void play(int delay, boolean loop, int check, int group, int volume, ArchiveStore archive) {
		try {
			PacketBuffer.configure(volume, loop, archive, 0, group, 60, delay);
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "VarbitType.play(" + delay + ',' + loop + ',' + check + ',' + group + ',' + volume + ",{...})");
		}
	}
}
