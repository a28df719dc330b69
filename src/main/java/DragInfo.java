/**
 * Holds one static int, dragFromSlot, which starts at zero until assigned.
 */
final class DragInfo {

	static int dragFromSlot;
}
