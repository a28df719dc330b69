final class Caches {
	// The floor overlay definitions read so far (NodeRing.loadModel).
	static InputHandler modelCache = new InputHandler(64);
	static ArchiveStore models;
}
