final class ClientClock {
	static int cycle;
}
