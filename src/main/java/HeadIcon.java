final class HeadIcon {
}
