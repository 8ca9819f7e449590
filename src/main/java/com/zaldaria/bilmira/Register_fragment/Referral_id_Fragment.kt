/*
 * Runs the referral step of registration. The user types a referrer's code, and pressing Next
 * walks a chain of asynchronous Firebase Realtime Database reads before a new user record is
 * written. The chain first looks up the device's ANDROID_ID among the users' id fields. It then
 * reads the allow switch, matches the typed code against the users' referral fields, draws an
 * unused eight-digit id, and finally calls save and save2 back to back. Meanwhile, country is
 * filled in the background from a one-shot location fix, and save falls back to the SIM network
 * country when it is still empty.
 */
package com.zaldaria.bilmira.Register_fragment

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.location.Geocoder
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Looper
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.Query
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Adpters.Register_Adapter
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ReferralIdFragmentBinding
import java.io.IOException
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.HashMap
import java.util.Locale
import kotlin.random.Random

/**
 * Must be hosted by an activity whose layout has a ViewPager with id viewPager, since save and
 * save2 look it up through requireActivity().
 */
class Referral_id_Fragment : Fragment() {
    /**
     * Set in onCreateView and read only through bin.
     */
    private var _binding: ReferralIdFragmentBinding? = null
    /**
     * Assigned only when this device already has an account, so onDestroy checks isInitialized
     * before cancelling it.
     */
    private lateinit var countDownTimer: CountDownTimer
    /**
     * Country name from the geocoder. It stays empty until a location fix arrives, and save treats
     * empty as a signal to use the network country instead.
     */
    var country: String = ""
    private lateinit var fusedLocationClient: FusedLocationProviderClient
    /**
     * Kept so onDestroyView can unregister location updates if the callback has not already
     * removed itself.
     */
    private var locationCallback: LocationCallback? = null
    companion object {
        /**
         * Only permission results carrying this code are handled in onRequestPermissionsResult.
         */
        private const val LOCATION_PERMISSION_REQUEST_CODE = 10
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated with attachToParent false because the fragment manager adds the returned root
        // itself.
        _binding = ReferralIdFragmentBinding.inflate(inflater, container, false)

        // Handle back press and move to login activity
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            // Back leaves registration entirely by opening login and finishing the host activity.
            // The callback is bound to the view lifecycle, so it goes away with the view.
            override fun handleOnBackPressed() {
                startActivity(Intent(requireActivity(), login::class.java))
                requireActivity().finish()
            }
        })

        return bin.root
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The watcher is wired first so the Next button starts disabled while the field is empty.
        addEnble()
        bin.nif.visibility = View.VISIBLE
        bin.nif.text="Registration stages must be passed directly"
        val locale = Locale.getDefault()
        val countryCode = locale.country
        val countryName = locale.displayCountry
        All.all2(bin.l2,bin.line3,requireActivity())
        // The client must exist before getUserLocation, which uses it both to request updates and
        // to remove them later.
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())

        bin.homeIcon.setOnClickListener {
            requireActivity().finish()
        }

        // The request returns at once, and country is filled later from the location callback.
        getUserLocation()
        println("*************************$country")
        bin.nextButton.setOnClickListener {
            // Disabled at once so repeated taps cannot start parallel chains. Each failure branch
            // below clears the field, and the watcher then keeps the button disabled until the
            // user types again; only the database-error handlers re-enable it directly.
            bin.nextButton.isEnabled = false
            // This query matches the device's ANDROID_ID, so a hit means this device already has a
            // user record.
            checkIfUserExistsWithIp { exists ->
                if (!isAdded) return@checkIfUserExistsWithIp
                // Only a device with no existing record goes on to the allow switch check.
                if (!exists) {
                    getAllowValue { allowValue ->
                        if (allowValue != null) {
                            // Registration is open only when the stored value is exactly the
                            // string on. Any other value, or a missing node, closes it.
                            if (allowValue == "on") {
                                // The typed code is valid when some existing user's referral field
                                // equals it.
                                checkIfUserExistsWithId(bin.id_2.text.toString()) { exists ->
                                    if (exists) {
                                        // With a valid referrer, a fresh id is drawn and the
                                        // account is written.
                                        checkAndGenerateUniqueId { uniqueId -> }
                                    } else {
                                        bin.id_2.text.clear()
                                        bin.nif.visibility = View.VISIBLE
                                        bin.nif.text="Unfortunately, the referral number is incorrect"
                                    }
                                }
                            } else {
                                bin.id_2.text.clear()
                                bin.nif.visibility = View.VISIBLE
                                bin.nif.text="Unfortunately, registration is currently closed"
                            }
                        } else {
                            bin.id_2.text.clear()
                            bin.nif.visibility = View.VISIBLE
                            bin.nif.text="Unfortunately, registration is currently closed"
                        }
                    }
                } else {
                    // The device already has an account: the message is shown, and after four
                    // seconds the user is sent to login.
                    bin.id_2.text.clear()
                    bin.nif.visibility = View.VISIBLE
                    bin.nif.text="This IP already have account"
                    try {
                        // Four-second timer with one-second ticks that do nothing; only onFinish
                        // matters.
                        countDownTimer = object : CountDownTimer(4000, 1000) {
                            override fun onTick(millisUntilFinished: Long) {}

                            override fun onFinish() {
                                startActivity(Intent(requireActivity(), login::class.java))
                                requireActivity().finish()
                            }
                        }
                        countDownTimer.start()
                    } catch (_: Exception) {

                    }
                }
            }
        }
    }

    /**
     * Non-null view binding; it throws if used while _binding is null, such as before
     * onCreateView.
     */
    internal val bin: ReferralIdFragmentBinding
        get() = _binding!!
    fun addEnble(){
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            // Re-evaluated after every edit, including the programmatic clear() calls in the Next
            // handler.
            override fun afterTextChanged(s: Editable?) {
                updateAddButtonState()
            }
        }
        // Add the TextWatcher to the referral EditText
        bin.id_2.addTextChangedListener(textWatcher)

        // Set the initial state of the next button
        updateAddButtonState()
    }
    private fun updateAddButtonState() {
        // Whitespace-only input counts as empty, so the button stays disabled and grey.
        val hasText = bin.id_2.text.toString().trim().isNotEmpty()

        if (hasText) {
            bin.nextButton.isEnabled = true
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.select))
        } else {
            bin.nextButton.isEnabled = false
            bin.nextButton.setBackgroundColor(ContextCompat.getColor(requireContext(), R.color.notselect))
        }
    }
    /**
     * Maps the network country ISO code to an English display name, for example fr becomes FR and
     * then France. Returns null only when the telephony manager reports no code.
     */
    fun getCurrentCountry(): String? {
        val telephonyManager = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = telephonyManager.networkCountryIso?.uppercase()
        return countryCode?.let {
            Locale("", it).getDisplayCountry(Locale.ENGLISH)
        }
    }

    /**
     * Same lookup as getCurrentCountry, but returns the upper-cased ISO code itself instead of a
     * display name.
     */
    fun getCurrentCountry1(): String? {
        val telephonyManager = requireActivity().getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val countryCode = telephonyManager.networkCountryIso?.uppercase()
        return countryCode
    }
    /**
     * Reads the allow node once. The callback receives its allow child as a String, or null when
     * the node is missing or the read is cancelled.
     */
    fun getAllowValue(callback: (String?) -> Unit)  {
        val databaseRef = FirebaseDatabase.getInstance().getReference("allow")
        databaseRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    val allowValue = dataSnapshot.child("allow").getValue(String::class.java)
                    callback(allowValue)
                } else {
                    callback(null)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                callback(null)
                Log.e("FirebaseError", "Error fetching data: ${databaseError.message}")
            }
        })
    }

    /**
     * Reports true when any user record has an id field equal to this device's ANDROID_ID. On a
     * cancelled read onResult is not called; instead the error is shown in nif and the Next button
     * is re-enabled.
     */
    fun checkIfUserExistsWithIp(onResult: (Boolean) -> Unit){
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        val id = Settings.Secure.getString(
            requireContext().contentResolver, Settings.Secure.ANDROID_ID).toString()
        // orderByChild combined with equalTo returns only the matching children, so exists() is
        // true for one or more matches.
        val query: Query = usersRef.orderByChild("id").equalTo(id)
        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }
            override fun onCancelled(error: DatabaseError) {
                 bin.nextButton.isEnabled = true
                 bin.nif.visibility = View.VISIBLE
                 bin.nif.text="Database Error: ${error.message}"
                 println("Database Error: ${error.message}")
            }
        })
    }
    /**
     * Reports whether any user's referral field equals inputText. It is used both to validate the
     * typed referrer and to test generated ids for collisions; cancellation behaves as in
     * checkIfUserExistsWithIp.
     */
    fun checkIfUserExistsWithId(inputText: String, onResult: (Boolean) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        val query: Query = usersRef.orderByChild("referral").equalTo(inputText)

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    onResult(true)
                } else {
                    onResult(false)
                }
            }
            override fun onCancelled(error: DatabaseError) {
                bin.nextButton.isEnabled = true
                bin.nif.visibility = View.VISIBLE
                bin.nif.text="Database Error: ${error.message}"
                println("Database Error: ${error.message}")
            }
        })
    }

    /**
     * Draws random ids until one is not yet used as any referral, then writes the account. Each
     * collision costs one more database query, and there is no retry limit.
     */
    fun checkAndGenerateUniqueId(onUniqueIdGenerated: (String) -> Unit) {
        val randomId = generateRandomId()
        checkIfUserExistsWithId(randomId) { exists ->
            if (!isAdded) return@checkIfUserExistsWithId
            if (exists) {
                // If the ID exists, try again recursively
                checkAndGenerateUniqueId(onUniqueIdGenerated)
            } else {
                // save and save2 start together without waiting on each other, and each moves the
                // pager to page 1 on its own success.
                save(randomId)
                save2()
            }
        }
    }
    // Stores the referrer id and increments the referrer's total and inactive counters
    private fun save2(){
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")
        // The typed code is used as the referrer's child key. This lines up with the referral
        // lookup because save keys every record by its own referral value.
        val userRef = usersRef.child(bin.id_2.text.toString())
        val preferences = requireActivity().getSharedPreferences("inter", Context
            .MODE_PRIVATE)
        val editor: SharedPreferences.Editor = preferences.edit()
        // The referrer code is kept locally, trimmed, under preferences inter, key in.
        editor.putString("in",bin.id_2.text.toString().trim())
        editor.apply()
        // Reads total and then inactive, nested so both snapshots are in hand before writing. Each
        // counter is bumped only if it already exists, so a referrer with total 3 gets 4.
        userRef.child("total").get().addOnSuccessListener { totalSnapshot ->
            userRef.child("inactive").get().addOnSuccessListener { inactiveSnapshot ->
                if (totalSnapshot.exists()) {
                    val currentTotal = totalSnapshot.getValue(Int::class.java) ?: 0
                    val newTotal = currentTotal + 1
                    userRef.child("total").setValue(newTotal).addOnSuccessListener {

                    }.addOnFailureListener { exception ->
                        println("Error updating total: ${exception.message}")
                    }
                }
                if (inactiveSnapshot.exists()) {
                    val currentInactive = inactiveSnapshot.getValue(Int::class.java) ?: 0
                    val newInactive = currentInactive + 1
                    userRef.child("inactive").setValue(newInactive).addOnSuccessListener {
                        // Only the inactive write advances the pager here, so a referrer without
                        // an inactive field leaves the page change to save's own success handler.
                        if (!isAdded) return@addOnSuccessListener
                        bin.nif.text=""
                        requireActivity().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
                    }.addOnFailureListener { exception ->
                        println("Error updating inactive: ${exception.message}")
                    }
                }

            }.addOnFailureListener { exception ->
                println("Error reading inactive field: ${exception.message}")
            }
        }.addOnFailureListener { exception ->
            println("Error reading total field: ${exception.message}")
        }
    }
    /**
     * Does nothing when neither fine nor coarse location is granted, which leaves country empty.
     */
    private fun getUserLocation() {
        if (ActivityCompat.checkSelfPermission(requireActivity(), android
                .Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
            ActivityCompat.checkSelfPermission(requireActivity(),android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED){

            // Ten-second interval, five-second fastest interval and high accuracy; only the first
            // usable fix matters, because the callback unregisters itself.
            val locationRequest = LocationRequest.create().apply {
                interval = 10000
                fastestInterval = 5000
                priority = LocationRequest.PRIORITY_HIGH_ACCURACY
            }

            fusedLocationClient.requestLocationUpdates(locationRequest, object : LocationCallback() {
                    override fun onLocationResult(locationResult: LocationResult) {
                        for (location in locationResult.locations) {
                            location?.let {
                                // The geocoder converts the coordinates to an address. An
                                // IOException is swallowed, and country keeps its previous value.
                                val geocoder = Geocoder(requireActivity(), Locale.getDefault())
                                try {
                                    val addresses = geocoder.getFromLocation(
                                        location.latitude,
                                        location.longitude,
                                        1 // Limit results to 1 address
                                    )

                                    if (!addresses.isNullOrEmpty()) {
                                        // A null countryName keeps the old value rather than
                                        // clearing it.
                                        country = addresses[0].countryName ?: country
                                    }
                                } catch (_: IOException) {
                                }
                                // Unregisters after the first non-null location, so updates stop
                                // once a country lookup has been attempted.
                                fusedLocationClient.removeLocationUpdates(this)
                            }
                        }
                    }
                }.also { locationCallback = it }, Looper.getMainLooper())

        }
    }
    /**
     * Builds the new user record and writes it under randomId, with counters starting at zero and
     * type set to inactive. The id is also stored locally in preferences idd, key id.
     */
    private fun save(randomId: String) {
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)
        // Uses the UTC day so the stored registration date does not depend on the device time
        // zone. It is formatted as two-digit day, two-digit month and four-digit year joined by
        // hyphens.
        val currentDateInUtc = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()
        val preferences = requireActivity().getSharedPreferences(
            "idd", Context.MODE_PRIVATE
        )
        val editorr = preferences.edit()
        editorr.putString("id",randomId)
        editorr.apply()
        val database = FirebaseDatabase.getInstance()
        val usersRef = database.getReference("users")

        val data = HashMap<String, Any>()
        data.put("referral", randomId)
        data.put("interid",bin.id_2.text.toString())
        data.put("email", "")
        data.put("username", "")
        data.put("deposit",0.0)
        // count holds epoch milliseconds at the moment of saving.
        val currentDate = System.currentTimeMillis()
        data.put("count", currentDate)
        data.put("promo","no")
        data.put("raward","no")
        data.put("active",0)
        data.put("inactive", 0)
        data.put("total", 0)
        data.put("win","no")
        data.put("totalbalance", 0)
        data.put("closeoropen","yes")
        data.put("spentbalance",0)
        data.put("promocode","")
        data.put("timeout","")
        // This is the same ANDROID_ID the duplicate-device check queries, so this record blocks
        // later registrations from this device.
        val deviceId = Settings.Secure.getString(
            requireContext().contentResolver, Settings.Secure.ANDROID_ID
        )
        data.put("id", deviceId)
        // The geocoded name wins. Otherwise the network country name is used, and a null from
        // getCurrentCountry is stored as the text null by toString().
        if (country.isEmpty()){
            data.put("country", getCurrentCountry().toString())
        }else{
            data.put("country", country)
        }

        data.put("registerdate", currentDateInUtc.format(formatter))
        data.put("promo", "no")
        data.put("datepromo", "")
        data.put("raward", "no")
        data.put("dateraward", "")
        data.put("daystute", "no")
        data.put("type", "inactive")

        // Save data to Firebase
        usersRef.child(randomId).setValue(data)
            .addOnSuccessListener {
                if (!isAdded) return@addOnSuccessListener
                // The pager gets a new adapter carrying the new id, then moves to its second page.
                val orderAdapter = Register_Adapter(
                    requireActivity().supportFragmentManager, randomId)
                requireActivity().findViewById<ViewPager>(R.id.viewPager).adapter = orderAdapter
                requireActivity().findViewById<ViewPager>(R.id.viewPager).currentItem = 1
            }
            .addOnFailureListener { error ->
                println("Error saving data: ${error.message}")
                bin.nif.visibility = View.VISIBLE
                bin.nif.text="Error saving data: ${error.message}"
            }
    }
    /**
     * Random.nextInt excludes the upper bound, so ids run from 10000000 to 99999998 and always
     * have eight digits.
     */
    fun generateRandomId(): String {
        val randomId = Random.nextInt(10000000, 99999999)
        return randomId.toString()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Removes the location callback in case no fix arrived while the view was alive.
        locationCallback?.let { fusedLocationClient.removeLocationUpdates(it) }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (::countDownTimer.isInitialized) countDownTimer.cancel()
    }

    /**
     * On a grant, getUserLocation is retried. On a denial, the host activity is finished and a
     * toast asks for location access.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == LOCATION_PERMISSION_REQUEST_CODE) {
            // Only the first permission result is checked.
            if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getUserLocation()
            } else {
                activity?.finish()
                Toast.makeText(requireContext(), "Give permission to access your location", Toast.LENGTH_SHORT).show()
            }
        }
    }

}
