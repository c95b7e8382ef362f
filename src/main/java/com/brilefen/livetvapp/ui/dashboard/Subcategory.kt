/*
 * Holds one dashboard subcategory: numeric id, display name and drawable resource.
 */
package com.brilefen.livetvapp.ui.dashboard

data class Subcategory(val id: Int, val name: String, val imageResId: Int)
