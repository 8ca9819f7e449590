/*
 * Maps pager positions 0 to 7 to one registration fragment class each, in a fixed order. It
 * creates a new instance whenever the pager asks for a page.
 */
package com.zaldaria.bilmira.Adpters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.zaldaria.bilmira.Register_fragment.Create_end
import com.zaldaria.bilmira.Register_fragment.Data_Of_Birth_Fragment
import com.zaldaria.bilmira.Register_fragment.Email_Fregment
import com.zaldaria.bilmira.Register_fragment.Gander_Fragment
import com.zaldaria.bilmira.Register_fragment.Name_Fragment
import com.zaldaria.bilmira.Register_fragment.Password_Fragment
import com.zaldaria.bilmira.Register_fragment.Referral_id_Fragment
import com.zaldaria.bilmira.Register_fragment.User_Name_Fragment

class Register_Adapter(fragmentManager: FragmentManager, val randomId: String) : FragmentPagerAdapter(fragmentManager) {

    /**
     * Any position outside 0..7 falls back to the first page, Referral_id_Fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> Referral_id_Fragment()
            1 -> Email_Fregment()
            2 -> Name_Fragment()
            3 -> User_Name_Fragment()
            4 -> Data_Of_Birth_Fragment()
            5 -> Gander_Fragment()
            6 -> Password_Fragment()
            7 -> Create_end()
            else -> Referral_id_Fragment()
        }
    }

    /**
     * Must equal the number of positions that getItem maps, so the pager asks for no index above
     * 7.
     */
    override fun getCount(): Int = 8}
