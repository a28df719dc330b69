/**
 * Prefix of the use menu option.
 */
final class Prefixes {
	static Hash usePrefix;
}
