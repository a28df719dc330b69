final class EffectState {

	static int counter228;
	static int counter825;
	static int counter844;
	static int count;
	static Hash text88;
	static Hash text187;
	static Hash text256;
}
