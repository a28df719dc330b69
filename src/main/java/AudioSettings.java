final class AudioSettings { 
	static int channelCount;
}
