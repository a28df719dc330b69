/**
 * A variable bit definition: bits lowBit to highBit of the config value db. It is cached in
 * CacheManager.modelCache by MidiPlayer.loadInstrument. As a static holder it also keeps the world
 * list and the title-screen welcome text, and starts a song.
 */
final class Instrument extends Packet {
	static Hash welcomeText;
	static World[] worldList;

	int db;
	int highBit;
	int lowBit;

	final void decode(byte check, PacketBuffer buffer) {
		throw new UnsupportedOperationException("pending: cache");
	}

	static void play(int delay, boolean loop, int check, int group, int volume, ArchiveStore archive) {
		throw new UnsupportedOperationException("pending: audio");
	}
}
