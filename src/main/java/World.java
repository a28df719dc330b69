/**
 * A game world of the world list, and statics of the world the client is on.
 */
final class World { 
	static Hash heading8; 
	int id;
	int type;
	Hash address;
}
