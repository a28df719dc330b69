final class EffectPrefixes {

	static Hash showCommand;
	static Hash effectThreePrefix;
	static Hash effectFourPrefix;
	static Hash localEffectThreePrefix;
	static Hash localEffectFourPrefix;
}
