final class ModeInfo {
	static int modeValue;
}
