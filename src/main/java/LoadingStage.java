/**
 * Holds one loading text, which unload sets to null whatever flag it is given.
 */
final class LoadingStage {
	static Text loadingText;

	static void unload(boolean check) {
		loadingText = null;
	}
}
