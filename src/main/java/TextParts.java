final class TextParts {
	static Hash levelLabel;
}
