/**
 * A player variable (varp) type.
 */
final class VarpType {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter74;
	static int counter94;
	static int counter610;
	static int counter712;
	static int counter855;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text49;
	static Text text330;

	// The types of the settings, whose change ConfigSync.apply makes take effect (numbers of our own).
	static final int BRIGHTNESS = 1;
	static final int MUSIC_VOLUME = 2;
	static final int EFFECT_VOLUME = 3;
	static final int AREA_VOLUME = 4;
	static final int MOUSE_BUTTONS = 5;
	static final int CHAT_EFFECTS = 6;
	static final int SPLIT_PRIVATE_CHAT = 7;
	static final int INSERT_MODE = 8;

	/** Type 0 varps are reset to 0 when a session ends; a setting's type keeps it. */
	int type;

	/**
	 * Opcode 5 and a 16-bit type; opcode 0 ends the definition.
	 */
	final void decode(PacketBuffer buffer) {
		for (int opcode = buffer.readUByte((byte) 90); opcode != 0; opcode = buffer.readUByte((byte) 90)) {
			if (opcode == 5)
				type = buffer.readUShortLe((byte) 124);
		}
	}
}
