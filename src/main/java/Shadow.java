/**
 * An empty final class with no members, so it holds no state.
 */
final class Shadow {
}
