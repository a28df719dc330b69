final class ItemDefinition {
}
