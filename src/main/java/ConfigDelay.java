final class ConfigDelay {

	static int value;
}
