final class ConfigToggle {

	static boolean enabled;
}
