/**
 * An inventory definition; size is its number of slots.
 */
final class InventoryConfig {
	int size;

	static InventoryConfig get(int check, int id) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
