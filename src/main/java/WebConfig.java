final class WebConfig {
	static int port;
}
