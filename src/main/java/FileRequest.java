/**
 * A disk read or write of one file of a store; status 0 while it waits.
 */
final class FileRequest extends AbstractSound {

	int fileId;
	DataStore archive;
	int status;
	byte[] data;
}
