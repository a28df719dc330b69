/**
 * Prefixes of typed commands.
 */
final class PromptStrings {
	static Hash promptC;
	static Hash promptG;
}
