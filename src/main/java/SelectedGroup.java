/**
 * Holds one static int, id, shared program-wide and starting at zero.
 */
final class SelectedGroup {
	static int id;
}
