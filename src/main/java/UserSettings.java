final class UserSettings {
	static int settingValue;
}
