final class ChatHistory {
	static int frameCount;
	static Hash[] nameArray;
}
