final class GlowColors {
	static Hash colorNinePrefix;
	static Hash localColorNinePrefix;
}
