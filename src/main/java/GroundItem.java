final class GroundItem {
}
