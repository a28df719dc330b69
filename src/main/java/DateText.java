/**
 * Holds twelve shared month-name texts built at class load; index 0 is Jan and 11 is Dec, so a
 * month value needs no offset.
 */
final class DateText {

	/** Month names by the zero-based month of java.util.Calendar. */
	static Text[] monthNames = {
		ItemType.createText((byte) -66, "Jan"), ItemType.createText((byte) -66, "Feb"),
		ItemType.createText((byte) -66, "Mar"), ItemType.createText((byte) -66, "Apr"),
		ItemType.createText((byte) -66, "May"), ItemType.createText((byte) -66, "Jun"),
		ItemType.createText((byte) -66, "Jul"), ItemType.createText((byte) -66, "Aug"),
		ItemType.createText((byte) -66, "Sep"), ItemType.createText((byte) -66, "Oct"),
		ItemType.createText((byte) -66, "Nov"), ItemType.createText((byte) -66, "Dec")
	};
}
