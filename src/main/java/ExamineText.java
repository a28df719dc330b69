final class ExamineText {

	static Hash label = MapData.examineOption;
}
