/**
 * An empty final class that declares no fields or methods of its own.
 */
final class Hint {
}
