/**
 * Prefixes of typed commands.
 */
final class PromptStrings {
	static Hash promptG = PacketBuffer.promptG;
}
