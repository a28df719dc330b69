final class Floor {
}
