/**
 * An empty final class with no fields or methods to call.
 */
final class ServerConnection {

}
