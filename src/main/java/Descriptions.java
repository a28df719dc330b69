/**
 * Holds one shared Text for response code 17, built at class load.
 */
final class Descriptions {

	static Text heading17 = ItemType.createText((byte) -66, "Response code 17.");
}
