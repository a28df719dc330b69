final class DriftFlags {

	static int stateFlag;
}
