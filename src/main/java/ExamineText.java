/**
 * Holds one Text label that copies MapData.examineOption as it stands when this class initialises.
 */
final class ExamineText {

	static Text label = MapData.examineOption;
}
