final class SpellTargets {
	static int targetMask;
}
