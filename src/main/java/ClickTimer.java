/**
 * One shared long, zero until some code stores a value.
 */
final class ClickTimer {
	static long lastClickTime;
}
