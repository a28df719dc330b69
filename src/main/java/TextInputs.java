/**
 * The texts being typed into the chat line, dialogs and the name field. Each starts as the
 * empty text, GameInterface.emptyText.
 */
final class TextInputs {
	static Hash nullText = GameInterface.emptyText;
	static Hash defaultText = GameInterface.emptyText;
	static Hash emptyTextA = GameInterface.emptyText;
	static Hash nameInputText = GameInterface.emptyText;
}
