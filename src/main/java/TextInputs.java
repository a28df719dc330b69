/**
 * The texts being typed into the chat line, dialogs and the name field. Each starts as the
 * empty text, GameInterface.emptyText.
 */
final class TextInputs {
	static Text chatInput = GameInterface.emptyText;
	static Text dialogInput = GameInterface.emptyText;
	static Text promptInput = GameInterface.emptyText;
	static Text nameInputText = GameInterface.emptyText;
}
