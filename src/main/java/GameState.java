/**
 * The client's state (see GUIDE.md: 0 start-up, 5/10 title, 20 login, 25 map loading, 30/35 in
 * game, 40 connection lost, 1000 fatal error) and the tables of the running game.
 */
final class GameState {

	static int state;
	static PacketBuffer indexBuffer;
	static int focusY;
	static int counter16;
	static int counter26;
	static int counter55;
	static int counter61;
	static int counter135;
	static int counter139;
	static int counter144;
	static int counter227;
	static int counter249;
	static int counter306;
	static int counter328;
	static int counter346;
	static int counter360;
	static int counter406;
	static int counter447;
	static int counter470;
	static int counter475;
	static int counter511;
	static int counter527;
	static int counter537;
	static int counter593;
	static int counter598;
	static int counter640;
	static int counter655;
	static int counter671;
	static int counter672;
	static int counter680;
	static int counter693;
	static int counter717;
	static int counter744;
	static int counter745;
	static int counter767;
	static int counter798;
	static int counter805;
	static int counter835;
	static int counter857;
	static int counter894;
	static int counter899;
	static int counter942;
	static Text text265;

	/**
	 * While the client loads (states 0 and 5) drops the key presses queued this tick, so that they
	 * are not typed into the login fields later.
	 */
	static final void dropKeyPresses(int check) {
		try {
			while (Js5Archive.pollKey(-90)) {
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "GameState.dropKeyPresses(" + check + ')');
		}
	}

	static final void unload(int check) {
		indexBuffer = null;
		text265 = null;
	}
}
