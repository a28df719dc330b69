final class Varp {
}
