final class StructDefinition {
}
