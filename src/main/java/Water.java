final class Water {
}
