/**
 * Holds a single static int field, frameEvents, with no methods or other state.
 */
final class NumberText {
	static int frameEvents;
}
