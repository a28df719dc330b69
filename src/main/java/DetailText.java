/**
 * Holds an alias of SequenceType.labelC under the name open.
 */
final class DetailText {

	static Text open = SequenceType.labelC;
}
