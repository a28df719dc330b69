/**
 * Static holder pairing one SocketStream with an int stage, with no behaviour.
 */
final class Js5Connect {
	static SocketStream stream;
	static int stage;
}
