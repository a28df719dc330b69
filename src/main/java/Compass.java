final class Compass {
}
