final class TextBank {
	// Per-method call counters; LocationEntity.resetSession zeroes them.
	static int counter109;
	static int counter443;
	static int counter654;
	static int counter873;
	// Label texts copied from one field to another by LocationEntity.initLabels.
	static Hash text15;
	static Hash text23;
	static Hash text58;
	static Hash text72;
	static Hash text80;
	static Hash text83;
	static Hash text104;
	static Hash text109;
	static Hash text114;
	static Hash text126;
	static Hash text136;
	static Hash text155;
	static Hash text161;
	static Hash text165;
	static Hash text178;
	static Hash text184;
	static Hash text189;
	static Hash text196;
	static Hash text201;
	static Hash text203;
	static Hash text211;
	static Hash text229;
	static Hash text232;
	static Hash text243;
	static Hash text262;
	static Hash text277;
	static Hash text284;
	static Hash text287;
	static Hash text309;
	static Hash text310;
	static Hash text312;
	static Hash text335;
	static Hash text338;
	static Hash text339;
	static Hash text359;
	static Hash text382;
	static Hash text400;
	static Hash text409;
	static Hash text410;

	/** The interface open in the chat box; -1 for none. */
	static int chatInterface = -1;
	/** The plane the player is on. */
	static int plane;
	static Hash footer14;
	static Hash footerMinus3;

	static final void drawMessage(Hash message, boolean showProgress, boolean framed, Result font) {
		throw new UnsupportedOperationException("pending: scene");
	}
}
