/**
 * Holds the debug command text and the shake and scroll prefixes, with the English ones built
 * here.
 */
final class EffectPrefixes {

	static Text showCommand = ItemType.createText((byte) -66, "::showdebug");
	static Text effectThreePrefix = ItemType.createText((byte) -66, "shake:");
	static Text effectFourPrefix = ItemType.createText((byte) -66, "scroll:");
	/**
	 * Copies PacketBuffer's German prefixes as they stand when this class initialises.
	 */
	static Text localEffectThreePrefix = PacketBuffer.shakePrefixGerman;
	static Text localEffectFourPrefix = PacketBuffer.scrollPrefixGerman;
}
