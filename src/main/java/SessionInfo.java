/**
 * Holds one static long, lastTime, which starts at zero until assigned.
 */
final class SessionInfo {
	static long lastTime;
}
