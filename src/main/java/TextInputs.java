/**
 * The texts being typed into the chat line, dialogs and the name field. Each starts as the
 * empty text, Npc.emptyText.
 */
final class TextInputs {
	static Text chatInput = Npc.emptyText;
	static Text dialogInput = Npc.emptyText;
	static Text promptInput = Npc.emptyText;
	static Text nameInputText = Npc.emptyText;
}
