/**
 * Holds a single static scroll integer, zero until something assigns it.
 */
final class Viewport {
	static int scroll;
}
