final class GameLoop {
}
