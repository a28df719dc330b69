/**
 * The path finder's state.
 */
final class Pathfinder {
}
