/**
 * Heading texts.
 */
final class Phrases {
	static Hash heading14 = ModelData.createText((byte) -66, "Response code 14.");
	static Hash heading23 = SceneState.offLabelRef;
}
