final class MiniMap {
}
