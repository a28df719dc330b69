final class DateText {

	/** Month names by the zero-based month of java.util.Calendar. */
	static Text[] monthNames = {
		ModelData.createText((byte) -66, "Jan"), ModelData.createText((byte) -66, "Feb"),
		ModelData.createText((byte) -66, "Mar"), ModelData.createText((byte) -66, "Apr"),
		ModelData.createText((byte) -66, "May"), ModelData.createText((byte) -66, "Jun"),
		ModelData.createText((byte) -66, "Jul"), ModelData.createText((byte) -66, "Aug"),
		ModelData.createText((byte) -66, "Sep"), ModelData.createText((byte) -66, "Oct"),
		ModelData.createText((byte) -66, "Nov"), ModelData.createText((byte) -66, "Dec")
	};
}
