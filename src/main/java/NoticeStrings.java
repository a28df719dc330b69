final class NoticeStrings {
	static Hash detail;
}
