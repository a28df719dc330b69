final class Titles {
	static Text heading12 = ModelLoader.subscribeText;
}
