final class HitMark {
}
