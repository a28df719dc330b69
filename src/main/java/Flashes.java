final class Flashes {

	/** -1 when no overlay interface flashes. */
	static int overlayFlashInterface = -1;
}
