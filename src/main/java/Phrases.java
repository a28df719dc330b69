/**
 * Heading texts.
 */
final class Phrases {
	/**
	 * Built once, when the class loads.
	 */
	static Text heading14 = ItemType.createText((byte) -66, "Response code 14.");
	/**
	 * Shares ScriptFrame.offLabelRef's Text object; no copy is made.
	 */
	static Text heading23 = ScriptFrame.offLabelRef;
}
