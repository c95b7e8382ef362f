/*
 * Holds one dashboard category: numeric id, display name and drawable resource.
 */
package com.brilefen.livetvapp.ui.dashboard

data class Category(val id: Int, val name: String, val imageResId: Int)
