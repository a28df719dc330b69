final class Subtitles {
	static Text footer22 = ModelData.createText((byte) -66, "The server refused the login.");
}
