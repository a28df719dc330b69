/*
 * Holds one shared Calendar for the default time zone and locale.
 */
import java.util.Calendar;

final class DateUtil {

	static Calendar calendar = Calendar.getInstance();
}
