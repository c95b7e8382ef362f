/*
 * Exercises DashboardActivity as a remote-driven TV screen: the category list, the logo grid
 * beside it, the settings list that takes the grid's place, and the text that DPAD_CENTER shows.
 * start() builds the activity and rebinds its views from the content root's first child, so every
 * check reads the widgets the activity inflated. Key presses go through press(), which sends a
 * down and an up and then lets posted work run before the asserts.
 */
package com.brilefen.livetvapp.ui.dashboard

import android.app.AlertDialog
import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.TestHost
import com.brilefen.livetvapp.databinding.ActivityDashboard1Binding
import com.brilefen.livetvapp.ui.setting.SettingAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowInstrumentation

@RunWith(RobolectricTestRunner::class)
class DashboardActivityTest {
    private lateinit var a: DashboardActivity
    private lateinit var b: ActivityDashboard1Binding

    @Before
    fun start() {
        // Runs before the activity exists, so whatever TestHost.tvDevice sets is already in place
        // when onCreate runs.
        TestHost.tvDevice()
        // With touch mode off, focusable views take focus and lists keep a selection, which the
        // isFocused and selectedItemPosition checks rely on.
        ShadowInstrumentation.getInstrumentation().setInTouchMode(false) // a remote-driven box
        a = Robolectric.buildActivity(DashboardActivity::class.java).setup().get()
        // bind() wraps views that already exist rather than inflating new ones, so b sees the same
        // widgets the activity drives.
        b = ActivityDashboard1Binding.bind((a.findViewById<View>(android.R.id.content) as android.view.ViewGroup).getChildAt(0))
    }

    /** Key down and up through the activity, as the window hands them on; true when the down was consumed. */
    private fun press(code: Int): Boolean =
        a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code)).also {
            a.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
            // Both events' effects are settled here, so callers can assert right after the press.
            TestHost.runFor(0)
        }

    private fun txShown() = b.txErrorCode.visibility == View.VISIBLE

    @Test
    fun categoryClickFillsTheGridWithItsLogos() {
        // The names are read through the adapter rather than the row views, so all eight
        // categories are checked whether or not they are laid out.
        val names = (0 until b.categoryListView.count).map { (b.categoryListView.adapter.getItem(it) as Category).name }
        assertEquals(listOf("Home", "Entertainment", "Movies", "Music", "Sports", "News", "Most View", "Settings"), names)
        assertEquals(48, b.subcategoryListView.adapter.count) // Home is shown at start
        // Each entry is the logo count expected for categories 1 to 6 in order. For example, index
        // 0 clicks position 1, Entertainment, and expects 10 cells, while index 5 clicks Most View
        // and expects 16.
        listOf(10, 1, 2, 4, 12, 16).forEachIndexed { i, logos ->
            b.categoryListView.performItemClick(null, i + 1, (i + 1).toLong())
            // The category name is the assertion message, so a failure names the category whose
            // count was off.
            assertEquals(names[i + 1], logos, b.subcategoryListView.adapter.count)
            assertEquals(View.VISIBLE, b.subcategoryListView.visibility)
            assertEquals(View.GONE, b.setting.visibility)
        }
    }

    @Test
    fun dpadRulesOnTheGridAndTheCategoryList() {
        // The grid starts focused with cell 0 selected, and every key check below starts from
        // there.
        assertTrue(b.subcategoryListView.isFocused)
        assertEquals(0, b.subcategoryListView.selectedItemPosition)
        assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER)); assertTrue(txShown())
        // While the text shows, BACK hides it and is consumed instead of finishing the activity,
        // as the isFinishing check confirms.
        assertTrue(press(KeyEvent.KEYCODE_BACK)); assertFalse(txShown())
        assertFalse(a.isFinishing)
        assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER)); assertTrue(txShown())
        assertTrue(press(KeyEvent.KEYCODE_DPAD_DOWN)) // every key is held while the text shows
        // The held DOWN moved nothing, so the selection is still cell 0.
        assertEquals(0, b.subcategoryListView.selectedItemPosition)
        press(KeyEvent.KEYCODE_BACK); assertFalse(txShown())

        // Row 0 has no row above it, so UP is swallowed rather than letting focus leave the grid.
        assertTrue("UP on the top row is consumed", press(KeyEvent.KEYCODE_DPAD_UP))
        assertEquals(0, b.subcategoryListView.selectedItemPosition)
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT)) // column 0: back to the categories
        assertTrue(b.categoryListView.isFocused)
        // RIGHT from the categories hands focus straight back to the grid.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_RIGHT))
        assertTrue(b.subcategoryListView.isFocused)

        b.categoryListView.performItemClick(null, 3, 3) // Music: two logos, one row
        // With two cells in a single row, row 0 is also the last row, so DOWN leaves the selection
        // at cell 0.
        assertTrue("DOWN on the last row is consumed", press(KeyEvent.KEYCODE_DPAD_DOWN))
        assertEquals(0, b.subcategoryListView.selectedItemPosition)
    }

    @Test
    fun settingsListOpensItsDialogs() {
        // Position 7 is Settings, the last of the eight categories.
        b.categoryListView.performItemClick(null, 7, 7)
        assertEquals(View.GONE, b.subcategoryListView.visibility)
        assertEquals(View.VISIBLE, b.setting.visibility)
        assertTrue(b.setting.adapter is SettingAdapter)
        // Row views exist only once the list has a layout manager (from activity_dashboard1.xml) and a layout.
        fun rowAt(i: Int): View? {
            // RecyclerView binds only the rows inside its laid-out area. Each call therefore
            // scrolls to row i and forces an 800x800 measure and layout before asking for that
            // row's holder.
            b.setting.scrollToPosition(i)
            b.setting.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
            b.setting.layout(0, 0, 800, 800)
            return b.setting.findViewHolderForAdapterPosition(i)?.itemView
        }
        // channel_name is the id of the label TextView in each setting row.
        fun label(v: View?) = v?.findViewById<TextView>(R.id.channel_name)?.text?.toString()
        assertEquals("setting rows (needs a layoutManager in activity_dashboard1.xml)",
            listOf("Account", "Subscription", "Info", "Logout"), (0 until 4).map { label(rowAt(it)) })
        fun row(name: String) {
            (0 until 4).first { label(rowAt(it)) == name }.let { rowAt(it)!!.performClick() }
            TestHost.runFor(0)
        }
        // The most recently created dialog; the !! fails the test at once if a row click opened
        // none.
        fun latest() = ShadowAlertDialog.getLatestAlertDialog()!!
        fun text(d: AlertDialog, id: Int) = d.findViewById<TextView>(id).text.toString()

        row("Info")
        assertTrue(latest().isShowing)
        assertEquals("Company: Example Media", text(latest(), R.id.tvCompany))
        assertEquals("Email: info@company.example", text(latest(), R.id.tvEmail))
        // The Info dialog keeps its logo view hidden.
        assertEquals(View.GONE, latest().findViewById<View>(R.id.ivLogo).visibility)
        latest().dismiss()

        row("Account")
        assertEquals("Name: Example Media", text(latest(), R.id.tvCompany))
        assertEquals("Mobile: +00 00000 00000", text(latest(), R.id.tvMobile))
        latest().dismiss()

        row("Subscription")
        assertEquals("Subscriber Details", shadowOf(latest()).title)
        assertTrue(text(latest(), R.id.tvSubscriberInfo).startsWith("Name: Example Media"))
        latest().dismiss()

        row("Logout")
        assertEquals("Do you want to LogOut?", shadowOf(latest()).message)
        // Cancelling closes the dialog and leaves the activity running.
        latest().getButton(DialogInterface.BUTTON_NEGATIVE).performClick(); TestHost.runFor(0)
        assertFalse(latest().isShowing)
        assertFalse(a.isFinishing)
        row("Logout")
        // Confirming the logout finishes the activity.
        latest().getButton(DialogInterface.BUTTON_POSITIVE).performClick(); TestHost.runFor(0)
        assertTrue(a.isFinishing)
    }

    /** RIGHT on the category list only moves focus into the pane that is open. */
    @Test
    fun rightFromTheCategoriesKeepsTheOpenPane() {
        // Opening Music first gives the grid a two-logo pane to return to.
        b.categoryListView.performItemClick(null, 3, 3) // Music: two logos
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT))
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertTrue(b.subcategoryListView.isFocused)
        // RIGHT returned to the grid without loading another category, so Music's two logos are
        // still there.
        assertEquals(2, b.subcategoryListView.adapter.count)
        b.categoryListView.performItemClick(null, 7, 7) // Settings
        // Focus is set on the category list directly, so the next RIGHT starts from there.
        b.categoryListView.requestFocus()
        press(KeyEvent.KEYCODE_DPAD_RIGHT)
        assertEquals(View.VISIBLE, b.setting.visibility)
        // hasFocus also counts a focused row inside the settings list, not only the list itself.
        assertTrue(b.setting.hasFocus())
    }

    /** BACK that reaches the screen itself (focus on the Settings list) hides the text and frees the keys. */
    @Test
    fun backOutsideBothListsHidesTheTextAndFreesTheKeys() {
        b.categoryListView.performItemClick(null, 7, 7)
        assertTrue(press(KeyEvent.KEYCODE_DPAD_CENTER)); assertTrue(txShown())
        assertTrue(press(KeyEvent.KEYCODE_BACK)); assertFalse(txShown())
        b.categoryListView.performItemClick(null, 3, 3) // Music: focus in its grid
        // LEFT being consumed and moving focus shows the keys are no longer held by the text.
        assertTrue(press(KeyEvent.KEYCODE_DPAD_LEFT))
        assertTrue(b.categoryListView.isFocused)
    }
}
