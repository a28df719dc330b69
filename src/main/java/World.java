/**
 * A game world of the world list, and statics of the world the client is on.
 */
final class World { 
	static Text heading8 = ItemType.createText((byte) -66, "Response code 8."); 
	int id;
	int type;
	Text address;
}
