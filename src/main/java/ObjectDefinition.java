final class ObjectDefinition {
}
