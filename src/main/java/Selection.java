/**
 * Keeps shared selection state, with index starting at -1. unload nulls the four Text fields and
 * wraps any RuntimeException with a message naming the call and its check argument.
 */
final class Selection {
	static int index = -1;
	static int itemWidget;
	static int counter114;
	static int counter217;
	static Text text100;
	static Text text194;
	static Text text227;
	static Text text342;

	static void unload(byte check) {
		try {
			text100 = null;
			text194 = null;
			text227 = null;
			text342 = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Selection.unload(" + check + ')');
		}
	}
}
