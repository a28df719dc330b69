/**
 * A game world of the world list, and statics of the world the client is on.
 */
final class World { 
	/** Name hashes of the friends list. */
	static long[] friendHashes = new long[200];
	static Hash heading8; 
	int id;
	int type;
	Hash address;
}
