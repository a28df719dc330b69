final class ListHeaders {
	static Text firstHeader = ModelData.createText((byte) -66, "Loading ignore list");
}
