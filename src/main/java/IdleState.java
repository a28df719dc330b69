/**
 * Holds one static int counter, which starts at zero until updated.
 */
final class IdleState {
	static int mouseIdleCount;
}
