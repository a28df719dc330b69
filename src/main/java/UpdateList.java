/**
 * A single static count, which is zero at class load.
 */
final class UpdateList {
	static int count;
}
