/**
 * A single shared int, zero until some code assigns it.
 */
final class ClientSettings {
	static int clientCode;
}
