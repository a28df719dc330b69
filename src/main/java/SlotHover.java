final class SlotHover {
	static int frameTick;
}
