/**
 * A request served by the platform's thread (Platform.openSocket, Platform.openUrl).
 */
final class PlatformRequest {
	/** 0 while pending, 1 done with a result, 2 failed. */
	volatile int status;
	volatile Object result;
	/** 1 opens a socket to the host objectArg on port intArg, 2 a stream to the URL objectArg. */
	int type;
	int intArg;
	Object objectArg;
	PlatformRequest next;
}
