final class Messages {
	static Hash reasonText;
	static Hash footerMinus1;
	static Hash footer16;
	static Hash footer25;
}
