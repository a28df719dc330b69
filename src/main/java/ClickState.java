/**
 * One shared int, zero until some code writes a value.
 */
final class ClickState {
	static int dragState;
}
