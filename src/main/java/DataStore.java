/**
 * One index of the disk store: the files of one archive, read and written by id.
 */
final class DataStore {

	static DataStore storeRef;

	final byte[] getFile(int check, int id) {
		throw new UnsupportedOperationException("pending: cache");
	}
}
