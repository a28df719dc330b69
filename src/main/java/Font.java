final class Font {
}
