/*
 * Runs a TV-style dashboard with a list of categories on the left and a four-column grid of
 * channel logos on the right, driven by the D-pad. Choosing a category by click, by Enter or
 * center, or at start-up for row 0 calls updateSubcategoryList. That method looks up the
 * category's id in the subcategories map and fills the grid with a new ChannelAdapter; for the row
 * named "Settings" it instead hides the grid and shows a settings list whose rows open dialogs.
 * Both list key listeners and onKeyDown share isSubcategoryTxVisible with the txErrorCode text:
 * pressing a channel shows the text, Back hides it, and while it shows the lists swallow every
 * key.
 */
package com.brilefen.livetvapp.ui.dashboard

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.widget.AdapterView
import android.widget.Toast

import androidx.core.content.ContextCompat

import com.brilefen.livetvapp.R
import com.brilefen.livetvapp.databinding.ActivityDashboard1Binding
import com.brilefen.livetvapp.databinding.DialogAccountInfoBinding
import com.brilefen.livetvapp.databinding.DialogSubscriberInfoBinding
import com.brilefen.livetvapp.ui.baseclass.BaseActivity
import com.brilefen.livetvapp.ui.setting.SettingAdapter

class DashboardActivity : BaseActivity() {
    /**
     * Inflated first thing in onCreate; every listener and helper below reads it, so none of them
     * may run before that.
     */
    private lateinit var binding: ActivityDashboard1Binding
    private lateinit var categoryAdapter: CategoryAdapter
    /**
     * Assigned only in the non-Settings branch of updateSubcategoryList and replaced on each
     * category change; onCreate loads row 0 before any grid click can arrive, so the click
     * listener finds it set.
     */
    private lateinit var channelAdapter: ChannelAdapter
    /**
     * True while txErrorCode is shown. It is set by a grid click, by grid Enter or center, and by
     * an unconsumed Enter in onKeyDown; Back clears it in each of the three key handlers.
     */
    private var isSubcategoryTxVisible = false
    /**
     * Compared against child indices in updateCategoryBackground; the starting value -1 matches no
     * index, so every row gets the default colour there.
     */
    private var selectedCategoryIndex = -1
    // Sample data
    private val categories = listOf(
        Category(1, "Home", R.drawable.baseline_home_24),
        Category(2, "Entertainment", R.drawable.outline_live_tv_24),
        Category(3, "Movies", R.drawable.outline_movie_24),
        Category(4, "Music", R.drawable.outline_library_music_24),
        Category(5, "Sports", R.drawable.outline_sports_score_24),
        Category(6, "News", R.drawable.outline_news_24),
        Category(7, "Most View", R.drawable.outline_tv_displays_24),
        Category(8, "Settings", R.drawable.outline_settings_24)
    )

    /**
     * Keyed by Category.id, not by list position; each list's order is the grid order, four per
     * row. Key 1 holds 48 entries, which is 12 full rows, and key 8 (Settings) is empty.
     */
    private val subcategories = mapOf(
        1 to listOf(Subcategory(101, "Action",R.drawable.import_logo),
            Subcategory(102,"Comedy",R.drawable.abc),
            Subcategory(102,"Comedy",R.drawable.a_e_networks),
            Subcategory(102,"Comedy",R.drawable.bravo),
            Subcategory(103,"Drama",R.drawable.star_gold_logo),
            Subcategory(103,"Drama",R.drawable.cbs),
            Subcategory(103,"Drama",R.drawable.cnn),
            Subcategory(103,"Drama",R.drawable.colors),
            Subcategory(103,"Drama",R.drawable.discovery_channel),
            Subcategory(103,"Drama",R.drawable.discovery_logo),
            Subcategory(103,"Drama",R.drawable.disney_channel_logo),
            Subcategory(103,"Drama",R.drawable.espn),
            Subcategory(103,"Drama",R.drawable.eurosport_logo),
            Subcategory(103,"Drama",R.drawable.fox),
            Subcategory(103,"Drama",R.drawable.fox_channel_logo),
            Subcategory(103,"Drama",R.drawable.fox_news_channel),
            Subcategory(103,"Drama",R.drawable.hgtv),
            Subcategory(103,"Drama",R.drawable.image_2),
            Subcategory(103,"Drama",R.drawable.image_4_1024x538),
            Subcategory(103,"Drama",R.drawable.investigation_discovery),
            Subcategory(103,"Drama",R.drawable.ion_television),
            Subcategory(103,"Drama",R.drawable.msncb),
            Subcategory(103,"Drama",R.drawable.mtv_logo),
            Subcategory(103,"Drama",R.drawable.national_geographic_logo),
            Subcategory(103,"Drama",R.drawable.ncb_1),
            Subcategory(103,"Drama",R.drawable.pbs_kids_logo),
            Subcategory(103,"Drama",R.drawable.tbs),
            Subcategory(103,"Drama",R.drawable.telemundo),
            Subcategory(103,"Drama",R.drawable.the_cw),
            Subcategory(103,"Drama",R.drawable.tlc),
            Subcategory(103,"Drama",R.drawable.tnt_channel),
            Subcategory(103,"Drama",R.drawable.univision),
            Subcategory(103,"Drama",R.drawable.unnamed2),
            Subcategory(103,"Drama",R.drawable.unnamed4),
            Subcategory(103,"Drama",R.drawable.unnamed6),
            Subcategory(103,"Drama",R.drawable.unnamed8),
            Subcategory(103,"Drama",R.drawable.unnamed_10),
            Subcategory(103,"Drama",R.drawable.tv14),
            Subcategory(103,"Drama",R.drawable.tv15),
            Subcategory(103,"Drama",R.drawable.tv17),
            Subcategory(103,"Drama",R.drawable.tv18),
            Subcategory(103,"Drama",R.drawable.tv19),
            Subcategory(103,"Drama",R.drawable.tv23),
            Subcategory(103,"Drama",R.drawable.india_today_television),
            Subcategory(103,"Drama",R.drawable.sanskar_logo),
            Subcategory(103,"Drama",R.drawable.dd_nation),
            Subcategory(103,"Drama",R.drawable.zee_news),
            Subcategory(103,"Drama",R.drawable.images)


        ),
        2 to listOf( Subcategory(103,"Drama",R.drawable.colors),
            Subcategory(103,"Drama",R.drawable.image_4_1024x538),
            Subcategory(103,"Drama",R.drawable.unnamed1),
            Subcategory(103,"Drama",R.drawable.unnamed2),
            Subcategory(103,"Drama",R.drawable.unnamed4),
            Subcategory(103,"Drama",R.drawable.tv14),
            Subcategory(103,"Drama",R.drawable.tv15),
            Subcategory(103,"Drama",R.drawable.tv18),
            Subcategory(103,"Drama",R.drawable.tv19),
            Subcategory(103,"Drama",R.drawable.tv23),
            ),
        3 to listOf(Subcategory(103,"Drama",R.drawable.star_gold_logo)),
        4 to listOf( Subcategory(103,"Drama",R.drawable.mtv_logo),
        Subcategory(103,"Drama",R.drawable.images)),
        5 to listOf( Subcategory(103,"Drama",R.drawable.espn),
            Subcategory(103,"Drama",R.drawable.eurosport_logo),
            Subcategory(103,"Drama",R.drawable.unnamed6),
            Subcategory(103,"Drama",R.drawable.tv17),
        ),
        6 to listOf( Subcategory(103,"Drama",R.drawable.dd_nation),
            Subcategory(103,"Drama",R.drawable.import_logo),
            Subcategory(102,"Comedy",R.drawable.a_e_networks),
            Subcategory(102,"Comedy",R.drawable.bravo),
            Subcategory(103,"Drama",R.drawable.cbs),
            Subcategory(103,"Drama",R.drawable.cnn),
            Subcategory(103,"Drama",R.drawable.fox_news_channel),
            Subcategory(103,"Drama",R.drawable.msncb),
            Subcategory(103,"Drama",R.drawable.ncb_1),
            Subcategory(103,"Drama",R.drawable.unnamed8),
            Subcategory(103,"Drama",R.drawable.india_today_television),
            Subcategory(103,"Drama",R.drawable.zee_news)
            ),
        7 to listOf( Subcategory(103,"Drama",R.drawable.tlc),
            Subcategory(103,"Drama",R.drawable.tnt_channel),
            Subcategory(103,"Drama",R.drawable.tv17),
            Subcategory(103,"Drama",R.drawable.unnamed2),
            Subcategory(103,"Drama",R.drawable.tv18),
            Subcategory(103,"Drama",R.drawable.unnamed4),
            Subcategory(103,"Drama",R.drawable.tv19),
            Subcategory(103,"Drama",R.drawable.unnamed_10),
            Subcategory(103,"Drama",R.drawable.tv14),
            Subcategory(103,"Drama",R.drawable.dd_nation),
            Subcategory(103,"Drama",R.drawable.zee_news),
            Subcategory(103,"Drama",R.drawable.images),
            Subcategory(103,"Drama",R.drawable.unnamed4),
            Subcategory(103,"Drama",R.drawable.unnamed6),
            Subcategory(103,"Drama",R.drawable.unnamed8),
            Subcategory(103,"Drama",R.drawable.unnamed_10)),
        8 to emptyList() // Settings: No subcategories
    )

    /**
     * The order matters: the category adapter and all listeners are attached before
     * updateSubcategoryList(0) runs, and that call is what first creates channelAdapter.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDashboard1Binding.inflate(layoutInflater)
        setContentView(binding.root)
        categoryAdapter = CategoryAdapter(this, categories)
        binding.categoryListView.adapter = categoryAdapter
        // Show the subcategory list
        binding.subcategoryListView.visibility = View.VISIBLE
        // Direct click listener for category list view
        binding.categoryListView.setOnItemClickListener { parent, view, position, id ->
            Log.d("TAG", "Category clicked at : ${categories[position].name}, ID: ${categories[position].id}")
            // The click gives a list position; updateSubcategoryList indexes categories by it and
            // then looks up the channels by that category's id.
            updateSubcategoryList(position)
        }
        // Handle click on subcategory items
        binding.subcategoryListView.setOnItemClickListener { parent, view, position, id ->
            val cId=channelAdapter.getItem(position)?.id
            val name= channelAdapter.getItem(position)?.name
            Log.d("TAG", "subcategoryListView clicked at : ${cId}, ID: ${name}")
            // Shows the message text; from now on both list key listeners consume every key until
            // Back clears the flag.
            isSubcategoryTxVisible = true
            binding.txErrorCode.visibility = View.VISIBLE
        }
        // When the grid's selection moves, focus is pushed onto the selected cell's view so the
        // D-pad highlight follows it; the view can be null, hence the safe call.
        binding.subcategoryListView.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                Log.e("TAG", "onItemSelected: "+position )
                view?.requestFocus()
            }
            override fun onNothingSelected(parent: AdapterView<*>?) {
                Log.e("TAG", "onNothingSelected: "+parent )

            }

        })
        // Handle focus change for category list view
        binding.categoryListView.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
                Log.d("TAG", "Category focused at : ${categories[position].name}")
                // Moving focus over a category only highlights its row; channels load only on
                // click or Enter and center.
                categoryAdapter.setSelectedPosition(position)
            }
            override fun onNothingSelected(parent: AdapterView<*>) {
                Log.d("TAG", "No category selected at")
            }
        })
        // Key handling for the category list. Returning true consumes the key; returning false
        // lets the list's default focus movement handle it.
        binding.categoryListView.setOnKeyListener { view, keyCode, event ->
            if (isSubcategoryTxVisible) {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Hide TextView and return focus to subcategory list
                    binding.txErrorCode.visibility = View.GONE
                    isSubcategoryTxVisible = false
                    binding.subcategoryListView.requestFocus()
                }
                return@setOnKeyListener true
            }
            if (event.action == KeyEvent.ACTION_DOWN) {
                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_RIGHT -> {
                        // Move focus to subcategory list
                        if (binding.subcategoryListView.adapter != null && binding.subcategoryListView.adapter.count > 0) {
                            Log.d("TAG", "Moving focus to subcategory list at")
                            // Moves focus into the open pane: the category's grid, or the Settings
                            // list that replaces it.
                            if (binding.setting.visibility == View.VISIBLE) binding.setting.requestFocus() else binding.subcategoryListView.requestFocus()
                            // Right arrow is consumed only when the grid's adapter has items;
                            // otherwise the code falls through to return false and default focus
                            // search handles the key.
                            return@setOnKeyListener true
                        } else {
                            Log.w("TAG", "Subcategory list empty or not initialized at ")
                        }
                    }
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // Handle click on category item
                        val position = binding.categoryListView.selectedItemPosition
                        if (position >= 0) {
                            Log.d("TAG", "D-pad center/enter on category at : ${categories[position].name}")
                            updateSubcategoryList(position)
                            return@setOnKeyListener true
                        }
                    }
                }
            }
            false
        }
        // Key handling for the channel grid. It treats the grid as rows of four cells in order to
        // stop focus leaving past its top and bottom edges.
        binding.subcategoryListView.setOnKeyListener { view, keyCode, event ->
            if (isSubcategoryTxVisible) {
                if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    // Hide TextView and return focus to subcategory list
                    binding.txErrorCode.visibility = View.GONE
                    isSubcategoryTxVisible = false
                    binding.subcategoryListView.requestFocus()
                }
                // Consumes every key while the message is visible, so the grid cannot move under
                // it.
                return@setOnKeyListener true

            }
            if (event.action == KeyEvent.ACTION_DOWN) {
                val columns = 4
                val currentPosition = binding.subcategoryListView.selectedItemPosition
                // A null adapter counts as zero items, so totalRows is 0 and Down never matches
                // the last-row check.
                val itemCount = binding.subcategoryListView.adapter?.count ?: 0
                // Ceiling division. With 10 items, (10+3)/4 = 3 rows; position 9 gives row 2 and
                // col 1, so Down there is consumed. Kotlin division truncates toward zero, so
                // position -1 gives row 0 and col -1.
                val totalRows = if (itemCount > 0) (itemCount + columns - 1) / columns else 0
                val row = currentPosition / columns
                val col = currentPosition % columns

                when (keyCode) {
                    KeyEvent.KEYCODE_DPAD_DOWN -> {
                        // On the last row Down is consumed. On any other row false lets the grid's
                        // own navigation move down one row.
                        if (row == totalRows - 1) {
                            Log.d("TAG", "At bottom row of subcategory grid, staying at position $currentPosition at")
                            return@setOnKeyListener true // Prevent moving to an empty space
                        }
                        Log.d("TAG", "Moving down in subcategory grid from row $row to ${row + 1} at")
                        return@setOnKeyListener false // Allow default behavior
                    }
                    KeyEvent.KEYCODE_DPAD_UP -> {
                        // Up on the first row is consumed, so focus cannot leave the grid upward.
                        if (row == 0) {
                            Log.d("TAG", "At top row of subcategory grid, staying at position $currentPosition at")
                            return@setOnKeyListener true // Prevent moving up
                        }
                        Log.d("TAG", "Moving up in subcategory grid from row ${row + 1} to $row at")
                        return@setOnKeyListener false // Allow default behavior
                    }
                    KeyEvent.KEYCODE_DPAD_LEFT -> {
                        // Only from the leftmost column does Left hand focus back to the category
                        // list explicitly; from other columns the default moves one cell left.
                        if (col == 0) {
                            Log.d("TAG", "Moving focus to category list from column 1, row $row at")
                            binding.categoryListView.requestFocus()
                            return@setOnKeyListener true
                        }
                        Log.d("TAG", "Staying in subcategory grid, moving from column ${col + 1} to $col at")
                        return@setOnKeyListener false
                    }
                    // Enter and center show the message without reading which cell is selected.
                    KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                        // Handle click on subcategory item
                        isSubcategoryTxVisible = true
                        binding.txErrorCode.visibility = View.VISIBLE
                        return@setOnKeyListener true
                    }
                }
            }
            false
        }
        // Focus first goes to the category list with row 0 highlighted. Loading row 0 (48
        // channels) then calls requestFocus on the grid, so start-up ends with focus in the grid.
        binding.categoryListView.requestFocus()
        categoryAdapter.setSelectedPosition(0)
        updateSubcategoryList(0)
    }

    /**
     * Highlights the chosen category and swaps the right-hand pane. Precondition: categoryPosition
     * must be a valid index into categories.
     */
    private fun updateSubcategoryList(categoryPosition: Int) {
        val selectedCategory = categories[categoryPosition]
        // An id missing from the map gives an empty list instead of null.
        val subcategoriesList = subcategories[selectedCategory.id] ?: emptyList()
        Log.d("TAG", "Loading subcategories for ${selectedCategory.name}: $subcategoriesList")
        categoryAdapter.setSelectedPosition(categoryPosition)
        // The Settings pane is chosen by name, not by id; the grid is hidden and the settings list
        // takes its place and gets focus.
        if (selectedCategory.name == "Settings") {
            binding.subcategoryListView.visibility = View.GONE
            binding.setting.visibility = View.VISIBLE
            binding.setting.requestFocus()
            // A new SettingAdapter is set on every visit. The callback gets the label list and the
            // tapped position and compares the first element of that entry with each name; a label
            // matching none of them does nothing.
            binding.setting.adapter = SettingAdapter { labels, position ->
                if (labels[position].first == "Logout"){
                    showLogOut()
                }
                if (labels[position].first == "Info"){
                    showInfo()
                }
                if (labels[position].first == "Account"){
                    showAccountInfo()
                }
                if (labels[position].first == "Subscription"){
                    showCustomSubscriberDialog()
                }
            }
        } else {
            // A new adapter is built for every category rather than the old one being refilled.
            channelAdapter = ChannelAdapter(this, subcategoriesList)
            binding.subcategoryListView.adapter = channelAdapter
            binding.subcategoryListView.visibility = View.VISIBLE
            binding.setting.visibility = View.GONE
            // With an empty list the grid is shown but empty, and focus stays where it was.
            if (subcategoriesList.isNotEmpty()) {
                binding.subcategoryListView.requestFocus()
                channelAdapter.notifyDataSetChanged()
                Log.d("TAG", "Subcategory list count: ${subcategoriesList.size}, focus moved at ")
            } else {
                Log.w("TAG", "No subcategories for ${selectedCategory.name} at")
            }
        }
    }

    /**
     * Gets keys that no focused view consumed. Enter or center anywhere else shows the message,
     * and Back hides it if shown; otherwise Back goes to the superclass.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return when (keyCode) {
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> {
                isSubcategoryTxVisible = true
                binding.txErrorCode.visibility = View.VISIBLE
                true
            }

            KeyEvent.KEYCODE_BACK -> {
                if (isSubcategoryTxVisible) {
                    binding.txErrorCode.visibility = View.GONE
                    isSubcategoryTxVisible = false
                    true
                } else {
                    super.onKeyDown(keyCode, event)
                }
            }

            else -> super.onKeyDown(keyCode, event)
        }
    }

    /**
     * Recolours category rows by child index. getChildAt counts only views currently laid out and
     * returns null past the last one, hence the null check.
     */
    private fun updateCategoryBackground() {
        for (i in 0 until binding.categoryListView.count) {
            val view = binding.categoryListView.getChildAt(i)
            if (view != null) {
                if (i == selectedCategoryIndex) {
                    // Selected item: static background color
                    view.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.selected_background)
                    )
                } else {
                    // Non-selected items: default background (no color on focus)
                    view.setBackgroundColor(
                        ContextCompat.getColor(this, R.color.default_background))
                }
            }
        }
    }

    /**
     * Reuses the account-info dialog layout with the logo hidden and three fixed text lines. Back
     * or a tap outside dismisses it.
     */
    private fun showInfo() {
        val context = this
        val dialogBinding = DialogAccountInfoBinding.inflate(LayoutInflater.from(context))

        val dialog = AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .setCancelable(true)  // Allows dismissing dialog
            .create()
        dialogBinding.ivLogo.visibility = View.GONE
        dialogBinding.tvEmail.text = "Email: info@company.example"
        dialogBinding.tvMobile.text = "Contect: +00 00000 00000"
        dialogBinding.tvCompany.text = "Company: Example Media"
        dialog.show()
    }

    /**
     * Asks for confirmation in a dialog that Back cannot dismiss.
     */
    private fun showLogOut() {
        val messageText = "Do you want to LogOut?"
        val alert = AlertDialog.Builder(this)
        alert.setMessage(messageText).setTitle("LogOut")
        alert.setCancelable(false) // Prevent accidental dismissal
        // Yes finishes this activity and then, through finishAffinity, every activity below it in
        // the task with the same affinity.
        alert.setPositiveButton("Yes") { dialog, which ->
                finish()
                finishAffinity()
        }
        // No only cancels the dialog and leaves the dashboard as it was.
        alert.setNegativeButton("No") { dialog, which ->
            dialog.cancel()
        }
        alert.create().show()
    }

    /**
     * Same layout and setup as showInfo, with different labels on the three text lines.
     */
    private fun showAccountInfo() {
        val context = this
        val dialogBinding = DialogAccountInfoBinding.inflate(LayoutInflater.from(context))

        val dialog = AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .setCancelable(true)  // Allows dismissing dialog
            .create()
        dialogBinding.ivLogo.visibility = View.GONE
        dialogBinding.tvCompany.text = "Name: Example Media"
        dialogBinding.tvEmail.text = "Email: info@company.example"
        dialogBinding.tvMobile.text = "Mobile: +00 00000 00000"
        dialog.show()
    }

    /**
     * Any exception thrown while inflating or showing the dialog is printed and reported with a
     * short toast instead of reaching the caller.
     */
    private fun showCustomSubscriberDialog() {
        try {
            val context = this
            val dialogBinding = DialogSubscriberInfoBinding.inflate(LayoutInflater.from(context))

            val subscriberDetails = "Name: Example Media\n\n" +
                    "Phone: +00 00000 00000\n\n" +
                    "Email: info@company.example\n\n" +
                    "VC: 1E67CS74J3A9\n\n" +
                    "MAC: 1E67CS74J3A9"

            dialogBinding.tvSubscriberInfo.text = subscriberDetails

            // Passing null as the OK listener makes that button simply dismiss the dialog.
            AlertDialog.Builder(context)
                .setTitle("Subscriber Details")
                .setView(dialogBinding.root)
                .setPositiveButton("OK", null)
                .show()

        } catch (e: Exception) {
            e.printStackTrace()
            Toast.makeText(this, "Failed to load data", Toast.LENGTH_SHORT).show()
        }
    }

}
