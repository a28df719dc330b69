final class SignLinkRequest {
	/** 0 while pending, 1 done with a result, 2 failed. */
	volatile int status;
	volatile Object result;
}
