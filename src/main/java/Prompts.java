/**
 * Heading text.
 */
final class Prompts {
	static Hash heading19 = ModelData.createText((byte) -66, "Response code 19.");
}
