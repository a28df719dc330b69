final class ConfigStatus {

	static int state;
}
