final class WorldSettings {
	static int currentType;
	static int portMode;
}
