/**
 * Holds one fixed notice text, part of the account-creation instructions.
 */
final class NoticeStrings {
	static Text detail = ItemType.createText((byte) -66, "and press the 'Create Account'");
}
