/**
 * Holds a single static int count, zero until some code changes it.
 */
final class SpellUseStats {
	static int count;
}
