/**
 * Counter of menu options added.
 */
final class OptionCounters {
	static int addCount;
}
