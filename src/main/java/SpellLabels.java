final class SpellLabels {
	static Hash pendingText;
}
