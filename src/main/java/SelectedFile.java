/**
 * Holds one static int, id, shared program-wide and starting at zero.
 */
final class SelectedFile {
	static int id;
}
