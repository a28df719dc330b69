final class Subtitles {
	static Hash footer22 = ModelData.createText((byte) -66, "The server refused the login.");
}
