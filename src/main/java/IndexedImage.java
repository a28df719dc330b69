final class IndexedImage {
}
