/**
 * A disk read or write of one file of a store; status 0 while it waits, 1 once it was done. A
 * write carries its data; a read carries the archive that the data read is handed to.
 */
final class FileRequest extends Node {

	int fileId;
	DataStore archive;
	int status;
	byte[] data;
	Js5Archive owner;
}
