final class VarpTypes {
	// Per-method call counters; NpcType.resetSession zeroes them.
	static int counter230;
	static int counter271;
	static int counter343;
	static int counter356;
	static int counter451;
	static int counter453;
	static int counter550;
	static int counter557;
	static int counter574;
	static int counter607;
	static int counter682;
	static int counter752;
	static int counter770;
	static int counter864;
	static int counter866;
	static int counter886;
	// Label texts copied from one field to another by NpcType.initLabels.
	static Text text54;
	static Text text102;
	static Text text116;
	static Text text159;
	static Text text275;
	static Text text316;

	static boolean dirty;

	// The varp types read so far, by id (config archive group 16, file = varp id).
	static VarpType[] types = new VarpType[2000];

	static final VarpType get(int dummy, int id) {
		try {
			if (id < 0 || id >= types.length)
				return null;
			if (types[id] == null) {
				byte[] data = Indexes.configIndex.getFile((byte) -99, id, 27);
				if (data == null)
					return null;
				VarpType type = new VarpType();
				type.decode(new PacketBuffer(data));
				types[id] = type;
			}
			return types[id];
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "VarpTypes.get(" + dummy + ',' + id + ')');
		}
	}
}
