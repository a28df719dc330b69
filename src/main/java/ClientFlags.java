final class ClientFlags {
	static int flags;
}
