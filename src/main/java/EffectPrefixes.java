final class EffectPrefixes {

	static Hash showCommand = ModelData.createText((byte) -66, "::showdebug");
	static Hash effectThreePrefix = ModelData.createText((byte) -66, "shake:");
	static Hash effectFourPrefix = ModelData.createText((byte) -66, "scroll:");
	static Hash localEffectThreePrefix;
	static Hash localEffectFourPrefix;
}
