/**
 * Holds a single static int counter shared across the program.
 */
final class ItemUseStats {
	static int count;
}
