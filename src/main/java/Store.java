final class Store {
	static int action1001Count;
	static int action12Count;
	static int baseOffsetY;
	static Hash body19; 
	static int cycle;
	static Hash heading7;
	static int scaleY;
	static int soundCount;
	static ArchiveStore store; 

	static void putValue(int primary, int targetId, int secondary, int check) {
		throw new UnsupportedOperationException("pending: interfaces");
	}
}
