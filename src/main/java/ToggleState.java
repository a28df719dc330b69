/**
 * A single static flag, active, which starts false.
 */
final class ToggleState {
	static boolean active;
}
