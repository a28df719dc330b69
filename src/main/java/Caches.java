final class Caches {
	static InputHandler modelCache;
	static Hash labelCache;
	static ArchiveStore models;
}
