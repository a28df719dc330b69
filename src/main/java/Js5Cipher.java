/**
 * Static holder of two shared int fields, refreshCount and encryptionKey, with no behaviour.
 */
final class Js5Cipher {
	static int refreshCount;
	static int encryptionKey;
}
