/**
 * A German chat prefix.
 */
final class PromptStrings {
	// The German colour prefix 3, the same word as the English one.
	static Text localColorThreePrefix = PacketBuffer.promptG;
}
