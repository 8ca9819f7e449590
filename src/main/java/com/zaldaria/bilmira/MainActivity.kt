/*
 * Decides at launch whether to open Home or login. It reads the saved id, the saved password and
 * the close flag, each with a default that marks it absent ("cc" or "no"). With a saved id it
 * reads users/<id> once. If the node exists it waits two seconds, then opens Home only when a
 * password is saved and the flag is not "yes", and otherwise opens login. A missing node, a failed
 * read or no saved id goes straight to login, and every path finishes this activity.
 */
package com.zaldaria.bilmira

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.user.Home

class MainActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // Retrieve logged-in user data
        val sharedPreferences = getSharedPreferences("idd", Context.MODE_PRIVATE)
        val id: String = sharedPreferences.getString("id", "cc").toString()

        val sharedPreferences1 = getSharedPreferences("pass", Context.MODE_PRIVATE)
        val pss: String = sharedPreferences1.getString("ps", "cc").toString()

        val sharedPreferences2 = getSharedPreferences("close", Context.MODE_PRIVATE)
        // Only "yes", written by FirebaseMonitorService when the user's node is gone, blocks Home.
        val cls: String = sharedPreferences2.getString("cls", "no").toString()

        if (id != "cc") {

            val databaseRef = FirebaseDatabase.getInstance().getReference("users")
            databaseRef.child(id)
                .addListenerForSingleValueEvent(object : ValueEventListener {
                    override fun onDataChange(dataSnapshot: DataSnapshot) {
                        if (dataSnapshot.exists()) {
                            System.out.println("2")

                            Log.d("FirebaseMonitor", "ID: $id غير موجود أو تم حذفه.")
                            val handler = Handler(Looper.getMainLooper())
                            // Posting on the main looper runs navigation on the UI thread after
                            // 2000 ms, keeping activity_main shown meanwhile.
                            handler.postDelayed({
                                // Example: a saved password of "cc" or cls of "yes" leads to
                                // login; password "abc" with cls "no" leads to Home.
                                if(id != "cc" && pss != "cc" && cls != "yes"){
                                    val intent = Intent(this@MainActivity, Home::class.java)
                                    startActivity(intent)
                                }else{
                                    System.out.println("4")

                                    val intent = Intent(this@MainActivity, login::class.java)
                                    startActivity(intent)
                                }
                                // Finishing removes this screen from the back stack.
                                finish()
                            }, 2000)

                        } else {
                            System.out.println("3")

                            val intent = Intent(this@MainActivity, login::class.java)
                            startActivity(intent)
                            finish()

                        }
                    }

                    override fun onCancelled(databaseError: DatabaseError) {
                        val intent = Intent(this@MainActivity, login::class.java)
                        startActivity(intent)
                        finish()
                    }
                })

        } else {
            System.out.println("1")

            // إذا لم يكن هناك مستخدم مسجل دخوله
            startActivity(Intent(this, login::class.java))
            finish()
        }
    }
}
