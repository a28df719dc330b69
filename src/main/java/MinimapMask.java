/**
 * Holds one static MinimapMask reference, null until assigned; nothing else is declared.
 */
final class MinimapMask {
	static MinimapMask modelCache;
}
