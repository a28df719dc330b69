/**
 * Holds a shared RenderTarget created at class load; unload sets it to null.
 */
final class Toolkit {
	static RenderTarget renderer = new RenderTarget();

	public static void unload(byte dummy) {
		try {
			renderer = null;
		} catch (RuntimeException e) {
			throw ExceptionWrapper.wrap(e, "Toolkit.unload(" + dummy + ')');
		}
	}
}
