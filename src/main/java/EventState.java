final class EventState {

	static int currentCode;
}
