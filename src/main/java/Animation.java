/**
 * Statics: the region keys of the map being loaded.
 */
final class Animation {
	/**
	 * Cleared by unload with the two texts, so the keys don't outlive the map.
	 */
	static int[][] regionKeys;
	static int counter44;
	static int counter54;
	static int counter280;
	static int counter334;
	static int counter394;
	static int counter424;
	static int counter427;
	static int counter467;
	static int counter536;
	static int counter540;
	static int counter569;
	static int counter694;
	static int counter698;
	static int counter868;
	static int counter878;
	static Text text174;
	static Text text230;

	/**
	 * Drops the region keys and both texts so they can be collected; the counters keep their
	 * values.
	 */
	static final void unload(int check) {
		try {
			regionKeys = null;
			text174 = null;
			text230 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Animation.unload(" + check + ')');
		}
	}
}
