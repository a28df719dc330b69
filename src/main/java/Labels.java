final class Labels {
	// The default third ground option of an item (ModelData).
	static Text actionText = ModelData.createText((byte) -66, "Take");
	static int requestCount;
	static Text footer24 = ModelData.createText((byte) -66, "The server refused the login.");
}
