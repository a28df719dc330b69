final class ErrorHandler {

	/** 0 for English, 1 for German. */
	static int languageId;
}
