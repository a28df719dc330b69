final class Labels {
	static Hash actionText;
	static int requestCount;
	static Hash footer24 = ModelData.createText((byte) -66, "The server refused the login.");
}
