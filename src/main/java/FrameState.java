final class FrameState {

	static int sequence;
}
