/**
 * An entry of FrameSet.pendingEntries.
 */
final class Pending {
}
