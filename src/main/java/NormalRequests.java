/**
 * Keeps a pending NodeRing, built with argument 4096, that unload releases by nulling.
 */
final class NormalRequests {
	static NodeRing pending = new NodeRing(4096);

	static final void unload(byte check) {
		pending = null;
	}
}
