/**
 * A single static setting value, which is zero at class load.
 */
final class TradeState {
	static int setting;
}
