/**
 * Finds the index of a name hash in an array of name hashes (an archive's group or file names).
 * The hashes are kept in an open-addressing table of a power-of-two size above one and a half times
 * the array's length, as pairs of hash and index; where a hash occurs more than once the lowest index is kept.
 */
final class NameTable {
	private int[] table;

	NameTable(int[] hashes) {
		try {
			int size = 1;
			while (size <= hashes.length + (hashes.length >> 1))
				size <<= 1;
			table = new int[size + size];
			for (int slot = 0; slot < size + size; slot++)
				table[slot] = -1;
			for (int index = 0; index < hashes.length; index++) {
				int slot = hashes[index] & size - 1;
				while (table[slot + slot + 1] != -1) {
					if (table[slot + slot] == hashes[index])
						break;
					slot = slot + 1 & size - 1;
				}
				if (table[slot + slot + 1] == -1) {
					table[slot + slot] = hashes[index];
					table[slot + slot + 1] = index;
				}
			}
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NameTable.<init>(" + (hashes != null ? "{...}" : "null") + ')');
		}
	}

	/**
	 * The index of the hash in the array, or -1 when it is not there.
	 */
	final int lookup(int hash, byte check) {
		try {
			int mask = (table.length >> 1) - 1;
			int slot = hash & mask;
			while (table[slot + slot + 1] != -1) {
				if (table[slot + slot] == hash)
					return table[slot + slot + 1];
				slot = slot + 1 & mask;
			}
			return -1;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "NameTable.lookup(" + hash + ',' + check + ')');
		}
	}
}
