/**
 * The texts being typed into the chat line, dialogs and the name field. Each starts as the
 * empty text, GameInterface.emptyText.
 */
final class TextInputs {
	static Text nullText = GameInterface.emptyText;
	static Text defaultText = GameInterface.emptyText;
	static Text emptyTextA = GameInterface.emptyText;
	static Text nameInputText = GameInterface.emptyText;
}
