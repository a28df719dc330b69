final class ListTexts {
	static Hash firstEntry;
}
