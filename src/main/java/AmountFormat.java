final class AmountFormat {
	/**
	 * The text of an item amount as the examine message shows it.
	 */
	static final Text formatAmount(int amount, int check) {
		return LinkedNode.formatNumber(amount, false, true);
	}
}
