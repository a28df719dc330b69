final class ExamineText {

	static Hash label;
}
