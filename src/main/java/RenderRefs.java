/**
 * References released on reset.
 */
final class RenderRefs {
	static Object frameRef;
	static Object layerRef;
	static Object overlayRef;
}
