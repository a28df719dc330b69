/**
 * Label of the use-item menu option.
 */
final class OptionText {
	static Hash label;
}
