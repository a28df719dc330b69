/**
 * An entry of SceneLoader2.pendingEntries.
 */
final class Pending {
}
