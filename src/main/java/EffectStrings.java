final class EffectStrings {

	static Hash defaultKey;
	static Hash waveKey;
}
