final class ListHeaders {
	static Hash firstHeader = ModelData.createText((byte) -66, "Loading ignore list");
}
