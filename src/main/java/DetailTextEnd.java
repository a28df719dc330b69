final class DetailTextEnd {

	static Hash close = ModelData.createText((byte) -66, "(Y");
}
