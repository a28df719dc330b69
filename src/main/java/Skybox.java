final class Skybox {
}
