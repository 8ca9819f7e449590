/*
 * Feeds a ViewPager with one page per URL. Each position gets a new ImageView that Picasso fills
 * from the URL at that index. The view itself is returned as the page key, which isViewFromObject
 * and destroyItem then rely on.
 */
package com.zaldaria.bilmira.Adpters

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.squareup.picasso.Picasso

/**
 * One page a URL, each an ImageView that Picasso fills.
 */
class ImagePagerAdapter(private val context: Context, private val imageUrls: List<String>) : PagerAdapter() {

    override fun getCount(): Int = imageUrls.size

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP
        // The load finishes asynchronously, so the view is added and shown before its image
        // arrives.
        Picasso.get().load(imageUrls[position]).into(imageView)
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
