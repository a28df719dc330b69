/**
 * A single static flag for a pending reload, which starts false.
 */
final class TitleState {
	static boolean reloadPending;
}
