/**
 * A single static music flag, shared across the whole client.
 */
final class AudioOptions {
	static boolean musicEnabled;
}
