/**
 * A socket connection; open is cleared when it is closed.
 */
final class Connection {

	boolean open;
}
