final class AudioSettings {
	static int rate;
	static int channelCount;
}
