final class TitleRenderer {
	/** Ticks to wait before the update server is contacted again. */
	static int js5RetryDelay;
}
