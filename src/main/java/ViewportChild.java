/**
 * Holds one static childId integer, which starts at zero until assigned.
 */
final class ViewportChild {
	static int childId;
}
