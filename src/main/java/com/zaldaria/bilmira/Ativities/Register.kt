/*
 * Hosts a paged registration screen and also handles location permission, reverse geocoding,
 * stop-time cleanup and an account-removal chain. onCreate attaches the pager adapter, then either
 * asks for fine-location permission or goes straight to getUserLocation.
 * onRequestPermissionsResult resumes that path when permission is granted and closes the activity
 * when it is denied. getUserLocation reads the last known location and reverse-geocodes it to one
 * address. save2 runs a chain of Firebase reads and writes under "users": it lowers two counters
 * on a linked record, removes the user's node, then opens login.
 */
package com.zaldaria.bilmira.Ativities

import android.Manifest
import android.annotation.SuppressLint
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Geocoder
import android.location.Location
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.firebase.database.FirebaseDatabase
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Adpters.Register_Adapter
import com.zaldaria.bilmira.databinding.ActivityRegisterBinding
import java.util.Locale

class Register : AppCompatActivity() {
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    lateinit var bin: ActivityRegisterBinding

    companion object {
        /**
         * Matched in onRequestPermissionsResult so that only the answer to this activity's own
         * prompt is handled.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 1
    }

    @SuppressLint("NewApi")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityRegisterBinding.inflate(layoutInflater)
        setContentView(bin.root)
        val viewPager = bin.viewPager
        var adapter = Register_Adapter(supportFragmentManager,"null")
        viewPager.adapter = adapter
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(this)
        // Only fine location is checked here; the request is asynchronous, so onCreate returns at
        // once and getUserLocation runs later from onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(
                this, android.Manifest.permission.ACCESS_FINE_LOCATION
            )
            != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(
                this, arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION),
                LOCATION_PERMISSION_REQUEST_CODE
            )
        } else {
            getUserLocation()
        }

    }
    private fun getUserLocation() {
        // Returns early only when neither fine nor coarse location is granted; either one is
        // enough to read the last location.
        if (ActivityCompat.checkSelfPermission(
                this,
                android.Manifest.permission.ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                this,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            return
        }
        // The task can succeed with a null location when no fix is cached; the let below then does
        // nothing.
        val task = fusedLocationClient.lastLocation
        task.addOnSuccessListener { location: Location? ->
            location?.let {
                val geocoder = Geocoder(this, Locale.getDefault())

                // Asks for at most one address, so index 0 is the only candidate.
                // No network or no geocoder service gives an IOException: then no country is read.
                val addresses = try { geocoder.getFromLocation(it.latitude, it.longitude, 1) } catch (e: java.io.IOException) { null }

                if (!addresses.isNullOrEmpty()) {
                    val countryName: String? = addresses[0].countryName
                }
            }
        }
    }
    override fun onStop() {
        super.onStop()
        println("22222")
        // "fn" defaults to "bb" when it is absent, so All.delet runs on every stop unless the
        // stored value is exactly "xx".
        val fnsh = getSharedPreferences("fnsh", MODE_PRIVATE)
        val fn = fnsh.getString("fn","bb").toString()
        if (!fn.equals("xx")){
            println("33333")
            All.delet(this)
        }
        println("24444")
    }
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // An empty grantResults array, which comes back when the request is interrupted, is
            // treated like a denial; index 0 is the only permission that was requested.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                getUserLocation()
            } else {

                // On denial the screen closes instead of carrying on without location.
                finish()
                Toast.makeText(this, "Give permission to access your location", Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun save2(

    ) {

        val userid = getSharedPreferences("idd", MODE_PRIVATE)
        // A missing id reads as "", which skips the database work and goes straight to login in
        // the else branch.
        val usered = userid.getString("id", "").toString()
        if (usered.length>0){
            val db = FirebaseDatabase.getInstance()
            val myref2 = db.getReference("users")
            val myref3 = myref2.child(usered)
            // users/<id>/interid holds the key of another node under users, whose total and
            // inactive counters are adjusted below.
            val task = myref3.child("interid").get()
            task.addOnSuccessListener{ snap ->
                val myref4 = myref2.child("${snap.getValue(String::class.java)}").child("total").get()
                myref4.addOnSuccessListener { snap2 ->



                    if (snap.exists()) {
                        // A missing total reads as 0 and is written back as -1; for example, a
                        // total of 5 becomes 4.
                        val otherField = snap2.getValue(Int::class.java) ?: 0
                        val incremented = otherField - 1
                        val result = myref2.child("${snap.getValue(String::class.java)}")
                            .child("total").setValue(incremented)
                        result.addOnSuccessListener {

                        }
                            .addOnFailureListener { exception ->

                                println("Error updating total: ${exception.message}")
                            }
                    }
                    // The inactive update does not wait for the total write to finish or succeed;
                    // it depends only on total having existed when it was read.
                    if (snap2.exists()) {


                        val myref5 = myref2.child("${snap.getValue(String::class.java)}").child("inactive").get()
                        myref5.addOnSuccessListener { snap3 ->

                            val inactive = snap3.getValue(Int::class.java) ?: 0
                            // For example, an inactive count of 3 is written back as 2; a missing
                            // value becomes -1.
                            val total = inactive - 1
                            val result2 = myref2.child("${snap.getValue(String::class.java)}")
                                .child("inactive").setValue(total)
                            result2.addOnSuccessListener {
                                // The user's own node is deleted only after the inactive write
                                // succeeds, and login opens only after that delete succeeds; any
                                // failure along the way leaves the user on this screen.
                                val hh = myref3.removeValue()
                                hh.addOnSuccessListener {
                                    startActivity(Intent(this@Register,login::class.java))
                                    finish()
                                }

                            }.addOnFailureListener { exception ->

                                println("Error updating inactive: ${exception.message}")
                            }

                        }

                    }
                }
                    .addOnFailureListener{exception ->
                        println("Error reading inactive field: ${exception.message}")
                    }



            }.addOnFailureListener { exception ->

                println("Error reading total field: ${exception.message}")
            }
        }else{
            startActivity(Intent(this@Register,login::class.java))
            finish()
        }
    }
    override fun onBackPressed() {
        super.onBackPressed()
        finish()

    }
}
