/*
 * Inflates the reset-password layout through view binding and shows it; onCreate sets up no
 * listeners or other behaviour on its views.
 */
package com.zaldaria.bilmira.Ativities

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zaldaria.bilmira.databinding.ActivityResetPasswordBinding

class Reset_Password : AppCompatActivity() {
    lateinit var bin : ActivityResetPasswordBinding
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityResetPasswordBinding.inflate(layoutInflater)
        setContentView(bin.root)


    }
}
