final class SequenceDefinition {
}
