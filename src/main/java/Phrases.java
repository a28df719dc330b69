/**
 * Heading texts.
 */
final class Phrases {
	static Hash heading14;
	static Hash heading23;
}
