/**
 * Holds one static int, clearCount, which starts at zero until assigned.
 */
final class DropStats {

	static int clearCount;
}
