final class ItemText {
	// The drop option of an item whose fifth inventory option is not set.
	static Text defaultLabel = InputListenerBase.dropText;
	static int counter;
}
