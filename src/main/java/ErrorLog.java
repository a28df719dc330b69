/**
 * Declares no members, so it has only the implicit default constructor.
 */
final class ErrorLog {
}
