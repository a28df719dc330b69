final class Titles {
	static Hash heading12 = ModelLoader.subscribeText;
}
