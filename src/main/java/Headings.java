final class Headings {
	static Hash heading9 = ModelData.createText((byte) -66, "Please wait a minute before you try again.");
	static Hash heading22 = ModelData.createText((byte) -66, "Response code 22.");
}
