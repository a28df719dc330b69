final class Fog {
}
