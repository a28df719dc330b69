/**
 * The quest list interface.
 */
final class QuestList {
}
