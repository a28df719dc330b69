/**
 * The type of PacketBuffer.promptB.
 */
final class ResourceNode {
}
