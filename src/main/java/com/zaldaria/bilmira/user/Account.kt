/*
 * Shows the signed-in user's profile. onCreate inflates the layout and hands its views to the
 * shared All helpers. fetchUserDataAndDisplay then reads users/<All.id> once from Firebase
 * Realtime Database and copies five string fields into the text views. The change-password button
 * opens Rest_pass_Account and closes this screen.
 */
package com.zaldaria.bilmira.user

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Ativities.Rest_pass_Account
import com.zaldaria.bilmira.databinding.ActivityAccountBinding

class Account : AppCompatActivity() {


    lateinit var bin: ActivityAccountBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityAccountBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(  this , bin.nif)
        All. all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)

        // This runs after the binding is set because the callback writes into bin. The read is
        // asynchronous, so the fields keep their layout text until the data arrives.
        fetchUserDataAndDisplay()
        bin.changePassword.setOnClickListener {
            startActivity(Intent(this, Rest_pass_Account::class.java))
            // Finishing removes this screen from the back stack, so pressing Back on the password
            // screen does not return here.
            finish()
        }

    }


    fun fetchUserDataAndDisplay() {
        val database = FirebaseDatabase.getInstance()
        val userRef = database.getReference("users").child(All.id(this))

        // This is a one-shot read: the listener is removed after the first result, so later
        // changes to the user node do not refresh the screen. If the node does not exist, nothing
        // is written to the views.
        userRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    val name = snapshot.child("name").getValue(String::class.java)
                    val username = snapshot.child("username").getValue(String::class.java)
                    val email = snapshot.child("email").getValue(String::class.java)
                    val birthdate = snapshot.child("dateofpirth").getValue(String::class.java)
                    val gender = snapshot.child("gander").getValue(String::class.java)


                     bin.name.setText(name)
                     bin.userName.setText(username)
                     bin.email.setText(email)
                     bin.birth.setText(birthdate)
                     bin.gender.setText(gender)


                }
            }

            override fun onCancelled(error: DatabaseError) {
                println("Error fetching user data: ${error.message}")
            }
        })
    }

}
