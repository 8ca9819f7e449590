/*
 * Runs the home screen: it binds the layout, starts FirebaseMonitorService and issues several
 * independent Firebase reads keyed by the user's id. These reads fill in the deposit balance,
 * reset expired promo and raward flags, mark a used promo code, and check a login timeout that may
 * send the user back to the login screen. Advertisement image URLs are streamed from
 * "advertisements" into a view pager, which a main-thread Handler advances on a timer; both the
 * listener and the Handler are released in onDestroy. No read waits for another, so their
 * callbacks can arrive in any order. The coroutines only register listeners, and the results are
 * handled later in the callbacks.
 */
package com.zaldaria.bilmira.user

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.TelephonyManager
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.Adpters.ImagePagerAdapter
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Ativities.login
import com.zaldaria.bilmira.FirebaseMonitorService
import com.zaldaria.bilmira.databinding.ActivityHomeBinding
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Home : AppCompatActivity() {
    /**
     * View binding inflated in onCreate; every view access below (t2, viewPager, deposit and the
     * views passed to All.all) goes through it, so it must be set before any callback fires.
     */
    lateinit var bin: ActivityHomeBinding
    /**
     * User id from All.id, read once in onCreate and used for the deposit read; other methods call
     * All.id(this) again rather than reading this field.
     */
    lateinit var id: String
    /**
     * The same list instance is passed to each new ImagePagerAdapter and read by the auto-scroll
     * loop to find the last page, so it is cleared and refilled in place rather than replaced.
     */
    private val imageUrls = mutableListOf<String>()
    private lateinit var adapter: ImagePagerAdapter
    // The ad pager's auto-scroll loop and the "advertisements" listener, released in onDestroy.
    private val handler = Handler(Looper.getMainLooper())
    private var adsListener: ValueEventListener? = null

    /**
     * Collects the A1..A10 strings gathered by fetchAlgorithmFields across all "Algorithm" fields;
     * onCreate resets it to an empty list.
     */
    var signal0 = mutableListOf<String>()



    /**
     * The reads started here are not awaited, so the screen first shows the layout's default
     * values. checkLoginTimeout may later finish this activity while the other callbacks are still
     * pending.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityHomeBinding.inflate(layoutInflater)
        setContentView(bin.root)
        id = All.id(this)
        signal0 = mutableListOf()
        val intent1 = Intent(this, FirebaseMonitorService::class.java)

        startService(intent1)
        All.all(bin.l1, bin.l2, bin.l3, bin.promo, bin.gift, bin.nif, bin.expert, this)
        // Running on Dispatchers.IO only moves the listener registration off the main thread; the
        // Firebase completion callback itself still runs later, outside this coroutine.
        CoroutineScope(Dispatchers.IO).launch {
            checkAndUpdateUserData()
        }
        All.fetchNotificationsFromFirebase1(this, bin.nif)
        // The country name is only printed; nothing else on this screen uses it.
        val countryName = getCurrentCountry()

        println("000000000000000000000000000000000000000000000 $ ${countryName}}")


        // Registers a persistent listener on "advertisements". Its reference is stored in
        // adsListener so onDestroy can remove it.
        CoroutineScope(Dispatchers.IO).launch {
            fetchImagesFromFirebase()
        }





        // If the read fails or the field is missing, the callback gets null and t2 keeps whatever
        // text it already had.
        fetchDepositValue(id) { depositValue ->
            if (depositValue != null) {
                // Locale.US fixes the decimal separator as a dot whatever the device locale is; a
                // deposit of 12.5 is shown as "$ 12.50".
                val formattedValue = String.format(Locale.US, "%.2f", depositValue)
                bin.t2.text = "$ $formattedValue"
            }
        }

        // Runs alongside checkAndUpdateUserData and reads the same datepromo field; neither waits
        // for the other.
        CoroutineScope(Dispatchers.IO).launch { updatePromoType() }
        checkLoginTimeout()
        bin.deposit.setOnClickListener {
            val intent = Intent(this, Deposit::class.java)
            startActivity(intent)
        }








        fetchNotificationsFromFirebase1()

    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing the listener and clearing the Handler stops new snapshots and the 3-second loop
        // from touching the binding of a destroyed activity.
        adsListener?.let { FirebaseDatabase.getInstance().getReference("advertisements").removeEventListener(it) }
        handler.removeCallbacksAndMessages(null)
    }


    /**
     * Counts how many whole periods of the given length have passed since UTC midnight. The period
     * text is "<count> <unit>" with unit h, m or s in any case; for example "15 m" at 01:00 UTC
     * gives 3600 / 900 = 4.
     */
    fun calculateElapsedPeriods(period:String): Int {
        // الحصول على الوقت الحالي بصيغة Instant
        val now = Instant.now()

        // الحصول على نقطة بداية اليوم (منتصف الليل) UTC
        val nowLocal = LocalDateTime.ofInstant(now, ZoneOffset.UTC)
        val startOfDay = nowLocal.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant()

        // حساب الفرق الزمني بالثواني
        val duration = Duration.between(startOfDay, now)
        // Whole seconds since midnight; sub-second milliseconds are dropped by the integer
        // division.
        val secondsSinceStartOfDay = duration.toMillis() / 1000

        println("Elapsed periods for $secondsSinceStartOfDay}")
        // Splits on a single space, so text without a space throws IndexOutOfBoundsException at
        // list[1], and a non-numeric count throws NumberFormatException in toInt.
        val list=period.split(" ")
        val count=list[0]
        val unit=list[1]
        val periodSeconds = when (unit.lowercase()) {
            "h" -> { // hour to sec
                count.toInt()*3600
            }

            "m" -> {
                count.toInt()*60
            }

            "s" -> {
                count.toInt()
            }

            else -> {
                throw IllegalArgumentException("Unknown time unit")
            }
        }
        // Integer division rounds down, so a period still in progress is not counted. A count of 0
        // makes periodSeconds 0, and the division then throws ArithmeticException.
        val elapsedPeriods = (secondsSinceStartOfDay / periodSeconds).toInt()

        return elapsedPeriods
    }
    /**
     * Walks the numbered children of "Algorithm" in a ring, starting at startField, and appends
     * each child's A1..A10 strings to signal0. With 5 fields and startField 3, the order is 3, 4,
     * 5, 1, 2, and it stops before coming back to 3.
     */
    fun fetchAlgorithmFields(startField: Int) {
        val algorithmRef = FirebaseDatabase.getInstance().getReference("Algorithm")
        var totalFields = 0 // Variable to store the total number of fields

        // Function to fetch a field by number and manage the recursive call to fetch the next field
        fun fetchField(fieldNumber: Int) {
            val field = fieldNumber.toString() // Convert field number to string for Firebase key
            // Get the total number of children to determine the total fields
            algorithmRef.addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    // The child count is read again before every field, so totalFields reflects
                    // the node's current size at each step and decides where the ring wraps to 1.
                    totalFields = snapshot.childrenCount.toInt() // Set the total fields

                    // Now fetch the specific field data
                    algorithmRef.child(field).addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(snapshot: DataSnapshot) {
                            if (snapshot.exists()) {
                                println("Completed $field")

                                // Collect terms from A1 to A10
                                for (i in 1..10) {
                                    val fieldValue = snapshot.child("A$i").getValue(String::class.java)
                                    // Missing or non-string A entries are skipped, so one field
                                    // can add from zero to ten items.
                                    fieldValue?.let { signal0.add(it) }
                                }
                            } else {
                                println("No data found for field: $field")
                            }

                            // Calculate the next field number by cycling through the fields
                            val nextField = if (fieldNumber + 1 <= totalFields) fieldNumber + 1 else 1

                            // Check if the next field is not equal to the initial field number, to stop after first full cycle
                            if (nextField != startField) {
                                fetchField(nextField) // Call the function recursively for the next field
                            } else {
                                println("Completed fetching all fields with total items: ${signal0.size}")
                            }
                        }

                        // A failed read ends the walk at this field; the items already added to
                        // signal0 stay there.
                        override fun onCancelled(error: DatabaseError) {
                            println("Error fetching data: ${error.message}")
                        }
                    })
                }

                override fun onCancelled(error: DatabaseError) {
                    println("Error fetching data: ${error.message}")
                }
            })
        }

        // Start fetching from the initial field number
        fetchField(startField)
    }


    /**
     * Compares the user's "timeout" date (dd-MM-yyyy, read as UTC midnight) with now and sends the
     * user to the login screen once the whole days elapsed reach the global value at
     * logout/logout. If the user has no timeout value, nothing happens.
     */
    fun checkLoginTimeout() {

        val database = FirebaseDatabase.getInstance().getReference("users").child(All.id(this))
        database.child("timeout").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val timeoutStr = dataSnapshot.getValue(String::class.java)
                if (timeoutStr != null) {
                    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.getDefault())
                    dateFormat.timeZone = TimeZone.getTimeZone("UTC") // Ensure dates are parsed in UTC

                    val timeoutDate = dateFormat.parse(timeoutStr)
                    val currentDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time // Use current date in UTC

                    val diff = currentDate.time - timeoutDate.time
                    // TimeUnit.DAYS.convert truncates toward zero, so 36 hours after the stored
                    // midnight counts as 1 day, and a date less than a day in the future counts as
                    // 0.
                    val daysBetween = TimeUnit.DAYS.convert(diff, TimeUnit.MILLISECONDS)

                    val logoutRef = FirebaseDatabase.getInstance().getReference("logout").child("logout")
                    logoutRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(logoutSnapshot: DataSnapshot) {
                            // A missing logout value is read as "0", which makes any timeout date
                            // that has already passed, or is less than a day ahead, trigger the
                            // logout.
                            val logoutValue = logoutSnapshot.getValue(String::class.java) ?: "0"
                            val logoutDays = logoutValue.toInt()

                            if (daysBetween >= logoutDays) {
                                // Send the user back to the login screen
                                startActivity(Intent(this@Home, login::class.java))
                                // Finishing Home after starting login keeps the user from
                                // returning to this screen with the back button.
                                finish()
                            }
                        }

                        override fun onCancelled(error: DatabaseError) {
                            Log.e("FirebaseError", "خطأ في جلب حقل logout: ${error.message}")
                        }
                    })
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                Log.e("FirebaseError", "خطأ في جلب تاريخ التسجيل: ${databaseError.message}")
            }
        })
    }
    /**
     * Reads "notification" once; a successful read is ignored here, and only a cancelled read
     * prints a message.
     */
    fun fetchNotificationsFromFirebase1() {
        val notificationsRef = FirebaseDatabase.getInstance().getReference("notification")
        notificationsRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
            }

            override fun onCancelled(error: DatabaseError) {
                println("Error fetching notifications: ${error.message}")
            }
        })
    }
    /**
     * Uses the country of the registered mobile network, not the SIM or the device locale, and
     * returns its name in the device's default language. It returns null when the telephony
     * service gives no country code.
     */
    fun getCurrentCountry(): String? {
        // الحصول على مدير الهاتف
        val telephonyManager = getSystemService(TELEPHONY_SERVICE) as TelephonyManager

        // الحصول على رمز الدولة من مدير الهاتف
        val countryCode = telephonyManager.networkCountryIso?.uppercase(Locale.ROOT)

        // تحويل رمز الدولة إلى اسم الدولة
        return countryCode?.let { Locale("",it).displayCountry }
    }

    private fun getReadNotifications(): HashSet<String> {
        // Using SharedPreferences to retrieve read notifications
        val sharedPreferences = getSharedPreferences("notifications", MODE_PRIVATE)
        val readNotifications = sharedPreferences.getStringSet("read_notifications", HashSet()) ?: emptySet()
        // Returns a new set, so callers can add to it without changing the set instance handed
        // back by SharedPreferences.
        return HashSet(readNotifications)
    }

    /**
     * The listener stays registered, so every change to "advertisements" clears and rebuilds the
     * list, replaces the adapter and calls setupAutoScroll again. Entries without a string
     * imageUrl are skipped. The function returns as soon as the listener is registered, and
     * onDestroy removes it.
     */
    suspend fun fetchImagesFromFirebase() {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("advertisements")
        adsListener = myRef.addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                imageUrls.clear()

                for (imageSnapshot in snapshot.children) {
                    val imageUrl = imageSnapshot.child("imageUrl").getValue(String::class.java)
                    imageUrl?.let {
                        imageUrls.add(it)
                    }
                }
                // A new adapter is built for every snapshot instead of notifying the old one, so
                // the pager always shows the current contents of imageUrls.
                adapter = ImagePagerAdapter(this@Home, imageUrls)
                bin.viewPager.adapter = adapter
                setupAutoScroll()
            }

            override fun onCancelled(error: DatabaseError) {
            }
        })
    }

    /**
     * Advances one page every 3000 ms and wraps to page 0 after the last. With 3 images the order
     * is 0, 1, 2, 0. A new call replaces the running loop, so there is one loop at a time.
     */
    private fun setupAutoScroll() {
        // Clearing every callback on this Handler is enough here because it is used only for the
        // auto-scroll loop.
        handler.removeCallbacksAndMessages(null)
        val update = Runnable {
            val currentItem = bin.viewPager.currentItem
            // With an empty list, the next item is always 0.
            val nextItem = if (currentItem + 1 < imageUrls.size) currentItem + 1 else 0
            bin.viewPager.setCurrentItem(nextItem, true)
        }

        // The outer runnable posts itself again after each step, so the loop runs until
        // removeCallbacksAndMessages clears it here or in onDestroy.
        handler.postDelayed(object : Runnable {
            override fun run() {
                update.run()
                handler.postDelayed(this, 3000)
            }
        }, 3000)
    }


    /**
     * Reads users/<userId>/deposit once and always invokes the callback exactly once: with the
     * number on success (null if absent) or with null on failure.
     */
    private fun fetchDepositValue(userId: String, callback: (Double?) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val myRef = database.getReference("users").child(userId).child("deposit")

        myRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                // The value is converted with getValue(Double::class.java); a stored whole number
                // is also returned as a Double.
                val depositValue = task.result?.getValue(Double::class.java)
                callback(depositValue)
            } else {
                println("Error fetching deposit value: ${task.exception?.message}")
                callback(null)
            }
        }
    }



    /**
     * Resets the user's promo and raward flags to "no" when their dates (dd-MM-yyyy) are missing,
     * empty or strictly before today in UTC. A date equal to today keeps the flag. Both changes go
     * out in one updateChildren call, and nothing is written when neither applies.
     */
    suspend fun checkAndUpdateUserData() {
        // A user id of "cc" skips every read and write in this method.
        if (All.id(this) == "cc") {
            // إذا كان القيمة تساوي "cc"، لا تفعل شيء
            return
        }

        val database = FirebaseDatabase.getInstance().getReference("users").child(All.id(this))
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)
        // The date is taken once, before the read starts, so both comparisons below use the same
        // day.
        val currentDateUTC = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

        database.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val dataSnapshot = task.result
                val promoType = dataSnapshot.child("promo").getValue(String::class.java)
                val datePromoStr = dataSnapshot.child("datepromo").getValue(String::class.java)

                val rawardStatus = dataSnapshot.child("raward").getValue(String::class.java)
                val rawardDateStr = dataSnapshot.child("dateraward").getValue(String::class.java)

                val datePromo = try { datePromoStr?.takeIf { it.isNotEmpty() }?.let {
                    // A date not in dd-MM-yyyy form ends the listener here, and then no update is
                    // written.
                    LocalDate.parse(it, formatter)
                } } catch (e: DateTimeParseException) { return@addOnCompleteListener }
                // A bad dateraward ends the callback in the same way, even if the promo date
                // parsed correctly.
                val rawardDate = try { rawardDateStr?.takeIf { it.isNotEmpty() }?.let {
                    LocalDate.parse(it, formatter)
                } } catch (e: DateTimeParseException) { return@addOnCompleteListener }

                val updates = mutableMapOf<String, Any>()

                // For example, if today is the 10th and datepromo is the 9th, promo becomes "no";
                // if datepromo is the 10th, promo is left as it is.
                if (datePromo == null || currentDateUTC.isAfter(datePromo)) {
                    updates["promo"] = "no"
                }

                if (rawardDate == null || currentDateUTC.isAfter(rawardDate)) {
                    updates["raward"] = "no"
                }

                if (updates.isNotEmpty()) {
                    // updateChildren touches only the listed keys and leaves the user's other
                    // fields unchanged.
                    FirebaseDatabase.getInstance().getReference("users").child(All.id(this)).updateChildren(updates).addOnCompleteListener { updateTask ->
                        if (updateTask.isSuccessful) {
                            println("تم تحديث الحقول بنجاح")
                        } else {
                            println("فشل في تحديث الحقول: ${updateTask.exception?.message}")
                        }
                    }
                } else {
                    println("jjjjjjjjjjjjjjjjjjjjjjjjjjj")
                }
            } else {
                println("فشل في جلب البيانات: ${task.exception?.message}")
            }
        }
    }

    /**
     * Once the user's datepromo is strictly before today in UTC, looks up the "promo" entries
     * whose promo field equals the user's promocode. Each matching entry whose own date has also
     * passed and whose type is "inuse" is changed to "used"; all other entries are only logged.
     */
    suspend fun updatePromoType() {
        // الحصول على مرجع للمستخدم في Firebase باستخدام المعرف المخزن
        val databaseReference = FirebaseDatabase.getInstance().getReference("users").child(All.id(this))

        // جلب بيانات المستخدم
        val userDataTask = databaseReference.get()

        userDataTask.addOnSuccessListener { dataSnapshot ->
            if (dataSnapshot.exists()) {
                val storedDateStr = dataSnapshot.child("datepromo").getValue(String::class.java)
                // The user's promocode is used as-is in the query below; the user record's "promo"
                // field, which checkAndUpdateUserData writes, is not read here.
                val promo = dataSnapshot.child("promocode").getValue(String::class.java)

                if (!storedDateStr.isNullOrEmpty()) {
                    val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)

                    try {
                        // A parse failure here is caught by the outer catch, which also covers any
                        // exception thrown while the query is being set up.
                        val storedDate = LocalDate.parse(storedDateStr, formatter)
                        val currentDate = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

                        val isPast = when {
                            currentDate.isAfter(storedDate) -> true
                            else -> false
                        }

                        if (isPast) {
                            // مرجع إلى عقدة البروموكود في Firebase
                            val databaseReference1 = FirebaseDatabase.getInstance().getReference("promo")

                            // إنشاء استعلام للعثور على البروموكود المحدد
                            val query = databaseReference1.orderByChild("promo").equalTo(promo)

                            // مراقبة الاستعلام
                            query.addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(dataSnapshot: DataSnapshot) {
                                    if (dataSnapshot.exists()) {
                                        // معالجة النتيجة إذا وجدت البيانات
                                        for (promoSnapshot in dataSnapshot.children) {
                                            val promoDateStr = promoSnapshot.child("date").getValue(String::class.java)
                                            val promoType = promoSnapshot.child("type").getValue(String::class.java)

                                            if (promoDateStr != null && promoType != null) {
                                                val promoFormatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)

                                                try {
                                                    val storedDate = LocalDate.parse(promoDateStr, promoFormatter)
                                                    val currentDate = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

                                                    // مقارنة التواريخ
                                                    val isPast = when {
                                                        currentDate.isAfter(storedDate) -> true
                                                        else -> false
                                                    }

                                                    // The user's date and the promo entry's date are
                                                    // checked separately; the type changes only when
                                                    // both have passed and the entry is still "inuse".
                                                    if (isPast && promoType == "inuse") {
                                                        // تحديث النوع إلى "used"
                                                        promoSnapshot.ref.child("type").setValue("used")
                                                            .addOnCompleteListener { updateTask ->
                                                                if (updateTask.isSuccessful) {
                                                                    Log.d("DateCheck", "Type updated to 'used' as the current date is after the stored date.")
                                                                } else {
                                                                    Log.e("DateCheck", "Failed to update the type to 'used'.")
                                                                }
                                                            }
                                                    } else {
                                                        Log.d("DateCheck", "The current date is not after the stored promo date.")
                                                    }
                                                } catch (e: DateTimeParseException) {
                                                    Log.e("DateCheck", "Failed to parse the date string.", e)
                                                }
                                            } else {
                                                Log.e("DateCheck", "Missing 'date' or 'type' field in promo record.")
                                            }
                                        }
                                    } else {
                                        Log.d("DateCheck", "No promo found with the given code.")
                                    }
                                }

                                override fun onCancelled(databaseError: DatabaseError) {
                                    Log.e("DateCheck", "Query was cancelled or failed.", databaseError.toException())
                                }
                            })
                        } else {
                            Log.d("DateCheck", "التاريخ الحالي ليس بعد تاريخ البرومو.")
                        }
                    } catch (e: Exception) {
                        Log.e("DateCheck", "خطأ في تحليل التاريخ: ${e.message}")
                    }
                } else {
                    Log.e("DateCheck", "لم يتم العثور على تاريخ البرومو.")
                }
            } else {
                Log.e("DateCheck", "المستخدم غير موجود.")
            }
        }.addOnFailureListener { e ->
            Log.e("DateCheck", "فشل في جلب بيانات المستخدم: ${e.message}")
        }
    }

}
