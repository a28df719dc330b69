/**
 * A RuntimeException with the trail of the methods it passed: each catch that wraps it adds its
 * method name and arguments. As a static holder it also keeps update-server and start-up state.
 */
final class ExceptionWrapper extends RuntimeException {

	static int urgentInFlight;
	/** The archives registered with the update server, by archive id. */
	static Js5Archive[] archives = new Js5Archive[256];
	static int insetLeft;
	static int action1004Count;
	static int action42Count;
	/** The component whose dialogue was continued (action 35) until the next interface opens; -1 for none. */
	static int markedRow = -1;
	static int counter213;
	static int counter215;
	static int counter600;
	static int counter624;
	static int counter706;
	static int counter850;
	static int counter876;
	static int count;
	static int lastInterface = -1;
	static Text message;
	static Text text175;
	static Text text325;
	static int errorState;
	static Text kiloPrefix;
	/** The disk store's master index file, or null without a disk store. */
	static CacheFile masterIndexFile;
	/** -1 when no redraw is pending. */
	static int pendingRedraw = -1;
	String trail;

	private ExceptionWrapper(Throwable cause, String trail) {
		super(cause);
		this.trail = trail;
	}

	public final String getMessage() {
		return trail;
	}

	/**
	 * Adds context to the trail of e when e is already wrapped, and wraps e otherwise.
	 */
	static final ExceptionWrapper wrap(RuntimeException e, String context) {
		if (e instanceof ExceptionWrapper) {
			ExceptionWrapper wrapper = (ExceptionWrapper) e;
			wrapper.trail = wrapper.trail + ' ' + context;
			return wrapper;
		}
		return new ExceptionWrapper(e, context);
	}


	static final void unload(int check) {
		archives = null;
		message = null;
		text175 = null;
		text325 = null;
		kiloPrefix = null;
		masterIndexFile = null;
	}
}
