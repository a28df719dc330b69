final class ExtraColors {

	static Hash colorElevenPrefix;
	static Hash localColorElevenPrefix;
}
