/**
 * A player's look: body kits and colours.
 */
final class Appearance {
	static Appearance local = new Appearance();
	static int counter301;
	static int counter310;
	static int counter503;
	static int counter567;
	static int counter573;
	static int counter588;
	static int counter711;
	static int counter782;
	static int counter811;
	static Text text321;
	boolean female;
	// Twelve body slots: 0 for none, 256 + an identity kit, 512 + an item worn.
	int[] kits = new int[12];
	int[] colors = new int[5];
	// When not -1, the player looks like this NPC.
	int npcId = -1;
	private long modelKey;
	// Lit body models by look.
	static LruCache models = new LruCache(260);

	final void update(boolean female, int[] kits, int npcId, int check, int[] colors) {
		try {
			this.female = female;
			if (kits != null) {
				this.kits = kits;
			}
			this.colors = colors;
			this.npcId = npcId;
			long key = female ? 1 : 0;
			for (int slot = 0; slot < this.kits.length; slot++) {
				key = key * 31 + this.kits[slot];
			}
			for (int part = 0; part < colors.length; part++) {
				key = key * 31 + colors[part];
			}
			modelKey = key;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Appearance.update(" + female + ',' + npcId + ',' + check + ')');
		}
	}

	/**
	 * The id of the head model this look gives: the look's key, which changes with every kit,
	 * colour and the gender, so an interface showing the head knows when to rebuild it.
	 */
	final int getModelId(byte check) {
		return (int) (modelKey ^ modelKey >>> 32) & 0x7fffffff;
	}

	/**
	 * The lit body model of this look, or null while a part is not loaded. An identity kit is
	 * file (id) of group 3 of the config archive: a count, then that many model ids.
	 */
	final ProjectedModel getBodyModel(int check) {
		try {
			if (npcId != -1) {
				return NpcTypes.get(npcId, 3920).getModel(-1, -1, null, 2, null);
			}
			ProjectedModel model = (ProjectedModel) models.getNode(0, modelKey);
			if (model != null) {
				return model;
			}
			Model[] parts = new Model[64];
			int count = 0;
			for (int slot = 0; slot < kits.length; slot++) {
				int kit = kits[slot];
				if (kit >= 512) {
					Model worn = Npc.getObjectDef(kit - 512, (byte) 108).buildComposite(female, 38);
					if (worn != null) {
						parts[count++] = worn;
					}
				} else if (kit >= 256) {
					byte[] data = Indexes.configIndex.getFile((byte) -99, kit - 256, 3);
					if (data == null) {
						continue;
					}
					PacketBuffer buffer = new PacketBuffer(data);
					int models = buffer.readUByte((byte) 30);
					for (int i = 0; i < models && count < parts.length; i++) {
						Model part = Model.loadModel(Caches.models, buffer.readUShortLe((byte) 120), 0);
						if (part == null) {
							return null;
						}
						parts[count++] = part;
					}
				}
			}
			if (count == 0) {
				return null;
			}
			model = new Model(parts, count).projectToScreen(64, 850, -30, -50, -30);
			models.putNode(model, -901, modelKey);
			return model;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Appearance.getBodyModel(" + check + ')');
		}
	}
}
