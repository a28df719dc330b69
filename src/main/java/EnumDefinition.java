final class EnumDefinition {
}
