/*
 * Watches the stored user's node under "users" while the service runs and reacts when that node is
 * gone. monitorFirebase attaches a listener that fires on every change to the node keyed by
 * All.id. A missing node sets cls to "yes" in the "close" preferences, which MainActivity checks
 * before allowing Home, and then opens login on a cleared task. Other outcomes are only logged.
 */
package com.zaldaria.bilmira

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.IBinder
import android.util.Log
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Ativities.login

class FirebaseMonitorService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // بدء مراقبة Firebase
        monitorFirebase()
        return START_STICKY // الخدمة تبقى مفتوحة حتى لو تم إغلاق التطبيق
    }

    private fun monitorFirebase() {
        val databaseRef = FirebaseDatabase.getInstance().getReference("users")
        val userId =
            All.id(this)

        databaseRef.child(userId)
            .addValueEventListener(object : ValueEventListener {
                override fun onDataChange(dataSnapshot: DataSnapshot) {
                    if (!dataSnapshot.exists()) {
                        Log.d("FirebaseMonitor", "ID: $userId غير موجود أو تم حذفه.")

                        // تحديث SharedPreferences
                        val editor = getSharedPreferences("close", Context.MODE_PRIVATE).edit()
                        editor.putString("cls", "yes")
                        editor.apply()

                        // فتح شاشة Activity جديدة لإعلام المستخدم
                        val intent = Intent(this@FirebaseMonitorService, login::class.java)
                        // Starting an activity from a service needs NEW_TASK; CLEAR_TASK removes
                        // screens already open, so Back cannot return to them.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                        startActivity(intent)

                    } else {
                        Log.d("FirebaseMonitor", "ID: $userId متاح.")
                    }
                }

                // A failed read leaves the close flag untouched.
                override fun onCancelled(databaseError: DatabaseError) {
                    Log.e("FirebaseMonitor", "خطأ في قراءة البيانات: ${databaseError.message}")
                }
            })
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }
}
