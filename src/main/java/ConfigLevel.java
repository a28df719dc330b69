final class ConfigLevel {

	static int level;
}
