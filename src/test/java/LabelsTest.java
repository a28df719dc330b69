/*
 * Checks the text the client puts into shared static labels for login refusals, friend and ignore
 * list rows, and the German menu strings. Each test sets the static state a routine reads, calls
 * the routine, then turns the resulting Text into a Java string to compare. The German test saves
 * the four label fields it reassigns and puts them back in a finally block, so later tests in the
 * same JVM still see the earlier labels.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.junit.Test;

public class LabelsTest {
	/**
	 * Builds a String from the bytes toBytes(0) returns, decoded with the platform default
	 * charset, which is enough for these ASCII labels.
	 */
	private static String string(Text value) {
		return new String(value.toBytes(0));
	}

	@Test
	public void aLoginRefusalWithoutItsOwnTextShowsItsCodeOrTheDefault() {
		// The language is pinned to 0 so that the expected strings do not depend on what an
		// earlier test left in this static field.
		ErrorHandler.languageId = 0;
		Login.showResponse(7);
		assertEquals("The server refused the login.", string(EnumType.labelB));
		// Code 7 puts a generic refusal in the first label and its number in the second; code 1
		// replaces the second label with the fallback text.
		assertEquals("Response code 7.", string(EnumType.selectedOption));
		Login.showResponse(1);
		assertEquals("Unexpected server response", string(EnumType.selectedOption));
	}

	@Test
	public void friendAndIgnoreListsShowWhileLoadingAndConnecting() {
		InterfaceComponent row = new InterfaceComponent();
		// In list state 0, content types 1 and 401 show their loading text; in state 1, type 3
		// shows the pending message.
		ActionInfo.friendListState = 0;
		row.contentType = 1;
		LruCache.updateContent(row, 150);
		assertEquals("Loading friend list", string(row.text));
		row.contentType = 401;
		LruCache.updateContent(row, 150);
		assertEquals("Loading ignore list", string(row.text));
		ActionInfo.friendListState = 1;
		row.contentType = 3;
		LruCache.updateContent(row, 150);
		assertEquals("Friends will show soon.", string(row.text));
	}

	@Test
	public void aFriendRowOffersItsOptionsOnlyWhileItShowsAFriend() {
		InterfaceComponent row = new InterfaceComponent();
		row.actionType = 1;
		ActionInfo.friendListState = 2;
		ClientState.friendCount = 1;
		Js5Archive.friendNames[0] = ItemType.createText((byte) -66, "Bob");
		// With one friend, content type 2 clears the action type to 0, while type 1 shows the
		// first friend's name and sets the action type back to 1.
		row.contentType = 2;
		LruCache.updateContent(row, 150);
		assertEquals(0, row.actionType);
		row.contentType = 1;
		LruCache.updateContent(row, 150);
		assertEquals("Bob", string(row.text));
		assertEquals(1, row.actionType);
	}

	@Test
	public void aGermanClientOffersWalkHereInGermanUnderAGermanTitle() {
		Text walk = ClientStatics.hoverLabel;
		Text title = MenuBox.title;
		Text ignored = ContactActions.alreadyIgnoredText;
		// The array is cloned so the original entries survive even if the load writes into it in
		// place.
		Text[] titles = ActionHandler.dialogTitles.clone();
		try {
			Strings.loadGerman((byte) 124);
			MenuState.entryCount = 0;
			ProjectedModel.hoveredCount = 0;
			// hoverTile packs 10 in the high byte and 20 in the low, giving 2580; with nothing
			// hovered, the first row built is the walk option.
			SceneRenderer.hoverTile = (10 << 8) + 20;
			SceneMenu.build(-64);
			assertEquals("Hierhin gehen", string(MenuLabels.labels[0]));
			assertSame(SceneLoader.defaultLabel, ContactActions.alreadyIgnoredText);
			assertSame(client.chooseOptionText, MenuBox.title);
			assertSame(EnumType.removeConfirm, ActionHandler.dialogTitles[5]);
		} finally {
			ClientStatics.hoverLabel = walk;
			MenuBox.title = title;
			ContactActions.alreadyIgnoredText = ignored;
			ActionHandler.dialogTitles = titles;
		}
	}
}
