final class FrameBase {
}
