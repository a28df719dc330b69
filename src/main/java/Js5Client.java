/**
 * Static holder of one shared SocketStream; it stays null until assigned.
 */
final class Js5Client {
	static SocketStream stream;
}
