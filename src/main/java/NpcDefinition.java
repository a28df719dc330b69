final class NpcDefinition {
}
