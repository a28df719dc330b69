/**
 * Holds a single static int setting shared across the client.
 */
final class AudioSettings { 
	static int pumpPriority;
}
