final class Labels {
	// The default third ground option of an item (ModelData).
	static Hash actionText = ModelData.createText((byte) -66, "Take");
	static int requestCount;
	static Hash footer24 = ModelData.createText((byte) -66, "The server refused the login.");
}
