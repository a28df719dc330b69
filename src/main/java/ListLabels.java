final class ListLabels {
	static Hash secondEntry;
	static Hash altSecondEntry;
}
