final class Skeleton {
}
