/**
 * Heading text.
 */
final class Prompts {
	static Hash heading19;
}
