/**
 * Static counters and texts only; this class has no methods.
 */
final class Audio {
	static int counter9;
	static int counter551;
	static int counter673;
	static int counter730;
	static Text text183;
	static Text text254;
	static Text text306;
	static Text text352;
}
