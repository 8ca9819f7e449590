/*
 * Runs a single Android screen backed by Firebase Realtime Database. On create it fills the f1–f4
 * and s1–s6 buttons from the "frame" and "asset" nodes. It loads the current Amount record by the
 * head saved in SharedPreferences, and it keeps a session countdown tied to time/timeend that
 * opens Home when it reaches zero. Tapping a frame button reads control/<frame>/d<day> into d,
 * walks the Algorithm node from field d behind a loading dialog to fill signal0, and then hands
 * signal0 and the frame's length in seconds to a CountdownManager. The won, lost, drew and rest
 * buttons swap localomunt for another Amount found by head and save that head again. Listeners and
 * handlers share bin, d, signal0, localomunt, n, assent and walks, and onDestroy releases the
 * session listener, the session loop and the countdown.
 */
package com.zaldaria.bilmira.user

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.Amount
import com.zaldaria.bilmira.Asset
import com.zaldaria.bilmira.Ativities.CountdownManager
import com.zaldaria.bilmira.Frame
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivitySignelBinding

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.format.DateTimeParseException
import java.time.temporal.ChronoUnit
import java.util.Locale

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class Signel : AppCompatActivity() {
    /**
     * View binding; it is inflated first in onCreate, before any listener or callback touches a
     * view.
     */
    lateinit var bin:ActivitySignelBinding
    /**
     * Current Amount record. Only fetchAmountWithHead callbacks assign it, so it stays
     * uninitialized until the first lookup succeeds.
     */
    lateinit var localomunt:Amount
   /**
    * Scratch list that getframe and getAsset each replace with a new list, so its contents are
    * whichever of their callbacks ran last.
    */
   lateinit var values: MutableList<String>
    /**
     * Start field of the Algorithm walk, kept as text. It is "10" until a frame tap stores the
     * control value, and it must parse as an Int because fetchAlgorithmFields and
     * startAlgorithmCycle call toInt on it.
     */
    lateinit var d:String
    /**
     * Main-thread handler that startLoading uses to post progress-bar updates from its background
     * thread.
     */
    private lateinit var handler: Handler
    /**
     * The one timer runCountDownTimer keeps; each new call cancels the previous one before
     * replacing it.
     */
    private var currentCountDownTimer: CountDownTimer? = null
    /**
     * Set to true whenever runCountDownTimer starts a timer.
     */
    private var isTimerRunning = false
    /**
     * Latest loading dialog. It is lateinit, so hideLoadingDialog checks isInitialized before
     * touching it.
     */
    private lateinit var progressDialog: Dialog
    // The session-end loop and its time/timeend listener, released in onDestroy.
    private val endHandler = Handler(Looper.getMainLooper())
    private var endListener: ValueEventListener? = null
    // Counts field walks; a walk that is no longer the latest stops at its next read.
    private var walks = 0
/**
 * Built after each finished Algorithm walk. It is stopped before a new frame result is applied and
 * again in onDestroy.
 */
var countdownManager: CountdownManager? = null
    /**
     * Text of the last tapped s1–s6 button, copied into sst on frame taps; it is empty until a
     * tap.
     */
    var assent:String=""
 /**
  * Strings collected from Algorithm fields. Each frame tap clears it before a walk;
  * fetchCycleFields also appends to it.
  */
 var signal0=mutableListOf<String>()

 /**
  * Lost taps counted since the Amount last changed, compared with localomunt.replit.
  */
 var  n =0

    // Handler-based loading animation
    private var progressStatus = 0


    /**
     * Wires the whole screen. The session listener and the data loads start before any click
     * handler exists, and every handler depends on the callbacks having filled the button texts, d
     * and localomunt.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivitySignelBinding.inflate(layoutInflater)
        // Default start field, used only if a walk were started before any frame tap stores a
        // control value.
        d="10"
        setContentView(bin.root)

        // Registers the persistent time/timeend listener that drives the session countdown.
        fetchEndTimeFromFirebase()

        // Initialize handler for loading
        handler = Handler(Looper.getMainLooper())
        All.fetchNotificationsFromFirebase1(this,bin.nif)

        All.all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)
        // Prepare data lists

        signal0= mutableListOf()

        // Gives values a first list so the lateinit field exists before getframe and getAsset
        // replace it.
        values = mutableListOf()

        // UI setup
        getframe()
        getAsset()
        // The coroutine only registers the promo query; its result arrives later in the listener
        // callback.
        CoroutineScope(Dispatchers.IO).launch {
            updatePromoType()
        }

// Reads the head saved by earlier Amount lookups; the first run falls back to "1.09".
val pre= getSharedPreferences("amount",MODE_PRIVATE)
        val value = pre.getString("value","1.09").toString()



        // Finds the Amount whose head equals the saved value. On success it stores the record,
        // saves its head again and shows it. On failure localomunt stays unset, so won, lost and
        // drew taps do nothing.
        fetchAmountWithHead(value) { amount ->
            if (amount != null) {
                localomunt=amount
                val preferences = getSharedPreferences("amount", Context.MODE_PRIVATE)
                val editor = preferences.edit()
                editor.putString("value", amount.head)
                editor.apply()
                bin.amount.setText(amount.head)
                println("تم جلب البيانات بنجاح: $amount")
            } else {
                println("لم يتم العثور على بيانات")
            }
        }





        // Marks this frame as selected by giving it the sl colour and the other three the not
        // colour.
        bin.f1.setOnClickListener {
            bin. f1.setBackgroundColor(ContextCompat.getColor(this, R.color.sl))
            bin.f2.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f3.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f4.setBackgroundColor(ContextCompat.getColor(this, R.color.not))


            // Reads control/<frame text>/d<day of month>; for example frame "5m" on the 14th reads
            // control/5m/d14.
            fetchValueFromFirebase(bin.f1.text.toString() ,getCurrentDay().toString()) { value ->
                if (value != null) {
                    countdownManager?.stopCountdown()
                    d=value
                    // parseDuration turns "5m" into 300 seconds, which becomes the
                    // CountdownManager length.
                    val duration = parseDuration(bin.f1.text.toString())

                    println(duration.toString())
                    bin.frame1.setText(bin.f1.text.toString())
                    // Shows half the frame in frame2; for example "5m" gives 2.5 minutes,
                    // truncated to "2m".
                    displayHalfTimeValue(bin.f1.text.toString().trim())
                    bin.sst.setText(assent)
                    // The dialog stays until the walk finishes or a read fails, since it cannot be
                    // cancelled.
                    showLoadingDialog(this)
                    // Clearing here keeps strings from an earlier walk out of the new countdown.
                    signal0.clear()
                    // Throws NumberFormatException if the control value is not integer text.
                    fetchAlgorithmFields(d.toInt(),duration.toInt())

                } else {
                    println("فشل في جلب القيمة أو القيمة غير موجودة.")
                }
            }
        }
        // Same flow as f1, with f2's text as the frame key.
        bin.f2.setOnClickListener {
            bin. f1.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f2.setBackgroundColor(ContextCompat.getColor(this, R.color.sl))
            bin.f3.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f4.setBackgroundColor(ContextCompat.getColor(this, R.color.not))

            fetchValueFromFirebase(bin.f2.text.toString(), getCurrentDay().toString()) { value ->
                if (value != null) {
                    countdownManager?.stopCountdown()
                    d = value
                    val duration = parseDuration(bin.f2.text.toString())
                    bin.frame1.setText(bin.f2.text.toString())
                    displayHalfTimeValue(bin.f2.text.toString().trim())
                    bin.sst.setText(assent)
                    showLoadingDialog(this)
                    signal0.clear()
                    fetchAlgorithmFields(d.toInt(),duration.toInt())

                } else {
                    println("فشل في جلب القيمة أو القيمة غير موجودة.")
                }
            }
        }
        // Same flow as f1, with f3's text as the frame key.
        bin.f3.setOnClickListener {
            bin. f1.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f2.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f3.setBackgroundColor(ContextCompat.getColor(this, R.color.sl))
            bin.f4.setBackgroundColor(ContextCompat.getColor(this, R.color.not))

            fetchValueFromFirebase(bin.f3.text.toString(), getCurrentDay().toString()) { value ->
                if (value != null) {
                    countdownManager?.stopCountdown()
                    d = value
                    val duration = parseDuration(bin.f3.text.toString())
                    bin.frame1.setText(bin.f3.text.toString())
                    displayHalfTimeValue(bin.f3.text.toString().trim())
                    bin.sst.setText(assent)
                    showLoadingDialog(this)
                    signal0.clear()
                    fetchAlgorithmFields(d.toInt(),duration.toInt())

                } else {
                    println("فشل في جلب القيمة أو القيمة غير موجودة.")
                }
            }
        }
        // Same flow as f1, with f4's text as the frame key.
        bin.f4.setOnClickListener {
            bin. f1.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f2.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f3.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
            bin.f4.setBackgroundColor(ContextCompat.getColor(this, R.color.sl))

            // Unlike f1–f3, sst is set at tap time, before the control read returns.
            bin.sst.setText(assent)
            fetchValueFromFirebase(bin.f4.text.toString(), getCurrentDay().toString()) { value ->
                if (value != null) {
                    countdownManager?.stopCountdown()
                    d = value
                    val duration = parseDuration(bin.f4.text.toString())
                    bin.frame1.setText(bin.f4.text.toString())
                    displayHalfTimeValue(bin.f4.text.toString().trim())
                    showLoadingDialog(this)
                    signal0.clear()
                    fetchAlgorithmFields(d.toInt(),duration.toInt())

                } else {
                    println("فشل في جلب القيمة أو القيمة غير موجودة.")
                }
            }
        }

        // Handle button clicks for win/lose/draw etc.
        bin.buttonLost.setOnClickListener {
            if (!::localomunt.isInitialized) return@setOnClickListener
            showAndHideImage()
            // Counted before the replit check, so the tap that reaches replit is included.
            n+=1
            // Until a fetchAmountWithHead succeeds there is no localomunt, and the tap does
            // nothing. replit must parse as an integer.
            if (localomunt.replit.toInt()==0){
                fetchAmountWithHead(localomunt.lost) { amount ->
                    if (amount != null) {
                        localomunt=amount
                        val preferences = getSharedPreferences("amount", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putString("value", amount.head)
                        editor.apply()
                        bin.amount.setText(amount.head)
                        n=0
                        println("تم جلب البيانات بنجاح: $amount")
                    } else {
                        println("لم يتم العثور على بيانات")
                    }
                }
            }
            else if (localomunt.replit.toInt()==n){
                fetchAmountWithHead(localomunt.lost) { amount ->
                    if (amount != null) {
                        localomunt=amount
                        val preferences = getSharedPreferences("amount", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putString("value", amount.head)
                        editor.apply()
                        bin.amount.setText(amount.head)
                        n=0
                        println("تم جلب البيانات بنجاح: $amount")
                    } else {
                        println("لم يتم العثور على بيانات")
                    }
                }
            }
        }
        // A won tap moves to localomunt.won only when replit is 0; otherwise it just flashes the
        // image.
        bin.buttonWon.setOnClickListener {
            if (!::localomunt.isInitialized) return@setOnClickListener
            showAndHideImage()
            if (localomunt.replit.toInt()==0){
                fetchAmountWithHead(localomunt.won) { amount ->
                    if (amount != null) {
                        localomunt=amount
                        val preferences = getSharedPreferences("amount", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putString("value", amount.head)
                        editor.apply()
                        bin.amount.setText(amount.head)
                        n=0
                        println("تم جلب البيانات بنجاح: $amount")
                    } else {
                        println("لم يتم العثور على بيانات")
                    }
                }
            }

        }
        // A drew tap moves to localomunt.drew only when replit is 0, as for won.
        bin.buttonDrew.setOnClickListener {
            if (!::localomunt.isInitialized) return@setOnClickListener
            showAndHideImage()
            if (localomunt.replit.toInt()==0){
                fetchAmountWithHead(localomunt.drew) { amount ->
                    if (amount != null) {
                        localomunt=amount
                        val preferences = getSharedPreferences("amount", Context.MODE_PRIVATE)
                        val editor = preferences.edit()
                        editor.putString("value", amount.head)
                        editor.apply()
                        bin.amount.setText(amount.head)
                        n=0
                        println("تم جلب البيانات بنجاح: $amount")
                    } else {
                        println("لم يتم العثور على بيانات")
                    }
                }
            }

        }
        // Reset always looks up head "1.09", whatever the current record. It works even before
        // localomunt is set, because it never reads it.
        bin.rest.setOnClickListener {

            showAndHideImage()

            fetchAmountWithHead("1.09") { amount ->
                if (amount != null) {
                    localomunt=amount
                    val preferences = getSharedPreferences("amount", Context.MODE_PRIVATE)
                    val editor = preferences.edit()
                    editor.putString("value", amount.head)
                    editor.apply()
                    bin.amount.setText(amount.head)
                    n=0
                    println("تم جلب البيانات بنجاح: $amount")
                } else {
                    println("لم يتم العثور على بيانات")
                }
            }


        }
        // Setup each button (s1, s2, etc.) to set the "assent" text
        val buttons = listOf(bin.s1, bin.s2, bin.s3, bin.s4, bin.s5,bin.s6)
        // Turns s1–s6 into a single-choice group that writes assent.
        setupButtonListeners(buttons)
    }

    /**
     * Removing the time/timeend listener stops later database changes from restarting the session
     * loop. Clearing endHandler drops the pending one-second tick, and stopping the countdown ends
     * the signal display.
     */
    override fun onDestroy() {
        super.onDestroy()
        endListener?.let { FirebaseDatabase.getInstance().getReference("time").child("timeend").removeEventListener(it) }
        endHandler.removeCallbacksAndMessages(null)
        countdownManager?.stopCountdown()
    }

    /**
     * Each call closes the dialog shown before, then creates a new Dialog and replaces the field.
     * It cannot be cancelled by the user, so it stays until hideLoadingDialog runs.
     */
    internal fun showLoadingDialog(context: Context) {
        // Closing the earlier dialog first keeps at most one tracked dialog on screen, because the
        // field is about to be overwritten.
        hideLoadingDialog()
        progressDialog = Dialog(context)
        progressDialog.setContentView(R.layout.dialog_loading)
        progressDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        progressDialog.setCancelable(false)

        val loadingImage = progressDialog.findViewById<ImageView>(R.id.loading_image)

        // Load the rotation animation
        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
        loadingImage.startAnimation(rotateAnimation)

        progressDialog.show()
    }

    // Hide the loading dialog



    internal fun hideLoadingDialog() {
        // Needed because this can run before any dialog exists, including from the first
        // showLoadingDialog call and from failed walks.
        if (::progressDialog.isInitialized) {
            if (progressDialog.isShowing) {
                progressDialog.dismiss()
            }
        }
    }


    /**
     * Reads control/<frame>/d<day> once. The callback gets the stored string, or null when the
     * node is missing or the read fails.
     */
    fun fetchValueFromFirebase(frame: String,day:String, onResult: (String?) -> Unit) {
        val database = FirebaseDatabase.getInstance().reference
        val frameRef = database.child("control").child(frame).child("d$day")

        frameRef.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val value = task.result?.getValue(String::class.java)
                onResult(value)  // Return the value via the callback
            } else {
                println("Failed to fetch value: ${task.exception?.message}")
                onResult(null)  // Return null in case of failure
            }
        }
    }


    /**
     * Reads Algorithm/<n> starting at startField and wraps past the last child back to 1; a
     * startField outside 1..N is read once, then 1..N. A failed read hides the dialog. Each
     * field adds its non-null A1 to A10 strings to signal0 in order. When the walk is done it
     * hides the loading dialog and starts a CountdownManager over signal0, with diraction in
     * seconds.
     */
    fun fetchAlgorithmFields(startField: Int,diraction: Int) {
        // Walk state: thisWalk identifies this call, totalFields is refreshed on every step, and
        // fetched bounds the number of steps.
        val database = FirebaseDatabase.getInstance()
        val algorithmRef = database.getReference("Algorithm")

        // Raising walks makes any walk still in progress stale; its next read sees thisWalk !=
        // walks and stops.
        val thisWalk = ++walks
        var totalFields = 0  // Counter for total fields
        var fetched = 0  // Fields read so far, so a walk that never meets startField again ends

        // Recursive function to fetch each field in sequence
        fun fetchField(fieldNumber: Int) {
            val fieldKey = fieldNumber.toString()  // Dynamically generate field name

            // Get total number of fields
                algorithmRef.addListenerForSingleValueEvent(object : ValueEventListener {
                    // Each step reads the whole Algorithm node again just to get its child count,
                    // and then reads the single child. Keys are assumed to be "1" to
                    // childrenCount.
                    override fun onDataChange(snapshot: DataSnapshot) {
                        totalFields=snapshot.childrenCount.toInt()
                        // Now proceed with fetching fields
                        algorithmRef.child(fieldKey).addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                // For example, tapping f2 during an f1 walk sets walks to 2. The
                                // f1 walk returns here on its next read, so it neither adds
                                // strings nor starts a countdown.
                                if (thisWalk != walks) return
                                if (snapshot.exists()) {
                                    println("Completed $fieldKey")
                                    // A missing or non-string An is skipped, so a field can add
                                    // anywhere from zero to ten strings.
                                    for (i in 1..10) {  // Loop through A1 to A10 for each field
                                        val fieldValue = snapshot.child("A$i").getValue(String::class.java)
                                        fieldValue?.let {
                                            signal0.add(it)
                                        }
                                    }
                                } else {
                                    println("No data found for field: $fieldKey")
                                }

                                // Calculate the next field number in a circular manner
                                val nextField = if (fieldNumber + 1 <= totalFields) fieldNumber + 1 else 1

                                // Recursively fetch next field
                                if (nextField != startField && ++fetched <= totalFields) {
                                    // With five children and startField 3, the walk reads 3, 4, 5,
                                    // 1, 2. After 2, nextField is 3, which equals startField, so
                                    // the walk ends having read each field once.
                                    fetchField(nextField)
                                } else {
                                    // After fetching all fields, start the countdown
                                    bin.amount.visibility=View.VISIBLE
                               // The dialog closes only on this final step, so it covers the whole
                               // walk.
                               hideLoadingDialog()
                                    // Passes signal0 and the frame length in seconds; the previous
                                    // manager was already stopped in the frame tap handler.
                                    countdownManager = CountdownManager(this@Signel, bin.tim, bin.longorshort, bin.progressBar,signal0,diraction)
                                    countdownManager?.startCountdown()






                                }
                            }

                            // A failed child read closes the dialog and ends the walk without
                            // starting a countdown.
                            override fun onCancelled(error: DatabaseError) {
                                println("Error fetching data: ${error.message}")
                                hideLoadingDialog()
                            }
                        })
                    }

                    // A failed count read ends the walk the same way.
                    override fun onCancelled(error: DatabaseError) {
                        println("Error fetching data: ${error.message}")
                        hideLoadingDialog()
                    }
                })
        }


        // Start fetching from the start field
        fetchField(startField)
    }




    /**
     * Fills the progress bar in 100 steps of duration/100 ms each, so 5000 gives 50 ms steps.
     * Below 100 the sleep is 0 and the bar fills at once. Updates go through handler because the
     * loop runs on a background thread.
     */
    private fun startLoading(duration: Int) {
        progressStatus = 0
        val timeInterval = duration / 100

        Thread {
            while (progressStatus < 100) {
                progressStatus++
                handler.post {
                    bin.progressBar.progress = progressStatus
                }
                Thread.sleep(timeInterval.toLong())
            }
        }.start()
    }


    fun displayHalfTimeValue(timeValue: String) {
        if (timeValue.endsWith("s")) {
            val seconds = timeValue.removeSuffix("s").toDouble()
            val halfSeconds = seconds / 2
            bin.frame2.setText("${halfSeconds.toInt()}s")
        } else if (timeValue.endsWith("m")) {
            val minutes = timeValue.removeSuffix("m").toDouble()
            val halfMinutes = minutes / 2

            // Handle special cases: 1m -> 30s, 3m -> 1.5m
            if (minutes == 1.0) {
                bin.frame2.setText("30s")
            } else if (minutes == 3.0) {
                bin.frame2.setText("1.5m")
            } else {
                bin.frame2.setText("${halfMinutes.toInt()}m")
            }

        } else {
            bin.frame2.setText("Invalid time format")
        }
    }
    /**
     * Same halving without the special cases, so "1m" shows "0m" and "3m" shows "1m".
     */
    fun displayHalfTimeValue0(timeValue: String) {
        if (timeValue.endsWith("m")) {
            val minutes = timeValue.removeSuffix("m").toDouble()
            val halfMinutes = minutes / 2
            bin.frame2.setText("${halfMinutes.toInt()}m")
        } else if (timeValue.endsWith("s")) {
            val seconds = timeValue.removeSuffix("s").toDouble()
            val halfSeconds = seconds / 2
            bin.frame2.setText("${halfSeconds.toInt()}s")
        } else {
            bin.frame2.setText("Invalid time format")
        }
    }

    /**
     * On each tap every button gets the not colour, then the tapped one gets sl and its text
     * becomes assent. The asset must be chosen before the frame tap that copies assent into sst.
     */
    fun setupButtonListeners(buttons: List<Button>) {
        for (button in buttons) {
            button.setOnClickListener {
                for (btn in buttons) {
                    btn.setBackgroundColor(ContextCompat.getColor(this, R.color.not))
                }
                button.setBackgroundColor(ContextCompat.getColor(this, R.color.sl))
                assent = button.text.toString()

            }
        }
    }
    /**
     * Shows correct for 500 ms. Each call posts its own hide, so rapid taps can hide the image
     * sooner than 500 ms after the last tap.
     */
    fun showAndHideImage() {
        bin.correct.visibility=View.VISIBLE
        Handler(Looper.getMainLooper()).postDelayed({
            bin.correct.visibility=View.INVISIBLE
        }, 500)
    }

    /**
     * Reads the frame node once, ordered by key. Children that do not map to a Frame are skipped.
     * At least four must map, because the first four fill f1–f4 by index.
     */
    fun getframe(){
// Reference to your Firebase database
        val database = FirebaseDatabase.getInstance()
        val frameRef = database.getReference("frame")



        // Add a listener to retrieve data from the frame node
        frameRef.orderByKey().addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // Create a list to store retrieved data
                    values = mutableListOf()



                    // Loop through each child node in the snapshot
                    for (data in snapshot.children) {
                        // Retrieve each "Frame" object
                        val value = data.getValue(Frame::class.java)
                        value?.let {
                            values.add(it.frame)  // Add the frame to the list
                        }
                    }
                    bin.f1.text=values[0]


                    bin.f2.text=values[1]
                    bin.f3.text=values[2]
                    bin.f4.text=values[3]

                } else {
                    Toast.makeText(this@Signel, "لا توجد بيانات", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(this@Signel, "حدث خطأ: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Reads the asset node once, ordered by key, in the same way. At least six entries must map to
     * Asset, because they fill s1–s6 by index.
     */
    fun getAsset(){
// Reference to your Firebase database
        val database = FirebaseDatabase.getInstance()
        val assetRef = database.getReference("asset")



        // Add a listener to retrieve data from the asset node
        assetRef.orderByKey().addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.exists()) {
                    // Create a list to store retrieved data
                    values = mutableListOf()



                    // Loop through each child node in the snapshot
                    for (data in snapshot.children) {
                        // Retrieve each "Asset" object
                        val value = data.getValue(Asset::class.java)
                        value?.let {
                            values.add(it.asset)  // Add the asset to the list
                        }
                    }
                    bin.s1.text=values[0]
                    bin.s2.text=values[1]
                    bin.s3.text=values[2]
                    bin.s4.text=values[3]
                    bin.s5.text=values[4]
                    bin.s6.text=values[5]

                } else {
                    Toast.makeText(this@Signel, "لا توجد بيانات", Toast.LENGTH_SHORT).show()
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(this@Signel, "حدث خطأ: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }
    /**
     * Day of month, 1 to 31, from the device's default time zone; it forms the d<day> key under
     * control.
     */
    fun getCurrentDay():Int{
         val currentDate = LocalDate.now()
        val d = currentDate.dayOfMonth
        println(d.toString())
        return currentDate.dayOfMonth
        }
    /**
     * Returns seconds: "30s" gives 30, "5m" gives 300, and "2h" falls to 30. Input is lowercased
     * first, so "5M" also gives 300. A non-integer number defaults to 30 with s and to 60 with m,
     * so "1.5m" gives 60.
     */
    fun parseDuration(timeString: String): Long {
        val cleanedTimeString = timeString.lowercase().trim()
        return when {
            // Seconds ('s' suffix)
            cleanedTimeString.endsWith("s") -> {
                val seconds = cleanedTimeString.dropLast(1).toLongOrNull() ?: 30
                seconds
            }
            cleanedTimeString.endsWith("m") -> {
                val minutes = cleanedTimeString.dropLast(1).toLongOrNull() ?: 1
                minutes * 60 // Convert minutes to seconds (1 minute = 60 seconds)
            }

            // Default to 30 seconds if no unit is provided
            else -> 30
        }
    }


    /**
     * Seconds since 00:00 UTC today; for example 01:02:03 UTC gives 3723.
     */
    fun getElapsedSecondsSinceMidnightUTC(): Long {
        val nowUTC = Instant.now()
        val midnightUTC =
            LocalDateTime.ofInstant(nowUTC, ZoneOffset.UTC)
                .let { LocalDateTime.of(it.toLocalDate(), LocalTime.MIN)
                    .atOffset(ZoneOffset.UTC)
                    .toInstant() }

        val elapsedTime = Duration.between(midnightUTC, nowUTC)
        return elapsedTime.seconds
    }


    /**
     * Starts the field-by-field cycle at Algorithm/<d>. interval is in milliseconds, because it
     * reaches CountDownTimer unchanged.
     */
    fun startAlgorithmCycle(interval: Long) {
        val database = FirebaseDatabase.getInstance().reference  // Database reference

        startCycle(this, interval, database, d.toInt())
    }

    /**
     * Reads the whole Algorithm node and takes its algorithmKey child. Strings A1 to A10 that
     * exist go both into the returned list and into signel.signal0. A missing key only logs, so
     * the callback never runs and no cycle starts.
     */
    private fun fetchCycleFields(signel: Signel, algorithmKey: String, onFieldsFetched: (List<String>) -> Unit) {
        val database = FirebaseDatabase.getInstance()
        val algorithmRef = database.getReference("Algorithm")

        algorithmRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                if (snapshot.child(algorithmKey).exists()) {
                    val fields = mutableListOf<String>()

                    // Loop through A1 to A10 and add them to a list
                    for (i in 1..10) {
                        val fieldValue = snapshot.child(algorithmKey).child("A$i").getValue(String::class.java)
                        fieldValue?.let {
                            fields.add(it)
                            signel.signal0.add(it)
                        }
                    }


                    // Pass the list of fields to the callback
                    onFieldsFetched(fields)

                } else {
                    println("No data found for algorithm key: $algorithmKey")
                }
            }

            override fun onCancelled(error: DatabaseError) {
                Toast.makeText(signel, "حدث خطأ: ${error.message}", Toast.LENGTH_SHORT).show()
            }
        })
    }

    /**
     * Shows each field of one Algorithm key in turn in longorshort and runs a timer per field.
     * When the fields run out it moves to key currentDay + 1 if that node exists, and back to key
     * 1 otherwise.
     */
    private fun startCycle(signel: Signel, interval: Long, database: DatabaseReference, currentDay: Int) {
        val algorithmKey = currentDay.toString()

        // Fetch fields for the current cycle
        fetchCycleFields(signel, algorithmKey) { fields ->
            var index = 0  // Track the current field being processed

            // Its own handler is local, so endHandler clearing in onDestroy does not touch it.
            val handler = Handler(Looper.getMainLooper())  // Handler for managing loops and delays



            // Each pass shows the field at index, starts its timer and advances index; the timer's
            // finish posts this runnable again.
            val runnable = object : Runnable {
                override fun run() {
                    if (index < fields.size) {
                        // Process the current field
                        if (fields[index].contains("Long")) {
                            // Fields containing "Long" get the textgreen colour; other fields only
                            // change the text.
                            signel.bin.longorshort.setTextColor(ContextCompat.getColor(this@Signel, R.color.textgreen))
                            signel.bin.longorshort.text=fields[index]
                        } else {
                            signel.bin.longorshort.text=fields[index]
                        }


                        // Set interval depending on which field is being processed
                        val delay = if (index == 0) interval / 2 else interval

                        // Run countdown timer for the field
                        runCountDownTimer(signel, delay, { secondsRemaining ->
                            signel.bin.tim.text = secondsRemaining.toString()
                            // Fraction of the delay already elapsed; with delay 10000 and 7
                            // seconds left, (10000 − 7000) / 10000 × 100 = 30.
                            val progressPercentage = ((delay - (secondsRemaining * 1000)).toFloat() / delay.toFloat()) * 100
                            signel.bin.progressBar.progress = progressPercentage.toInt()
                        }, {
                            // When the countdown finishes, move to the next field and rerun the countdown
                            handler.post(this)
                        })

                        index++  // Move to the next field
                    }

                    // If all fields are processed, move to the next day or restart with day 1
                    if (index >= fields.size) {
                        // Advances to the next key, or wraps to 1 when the next Algorithm node is
                        // missing or the read fails.
                        val nextDay = currentDay + 1  // Increment the day
                        val nextDayRef = database.child("Algorithm").child(nextDay.toString())

                        // Check if the next day exists; if not, start from day 1
                        nextDayRef.get().addOnCompleteListener { task ->
                            if (task.isSuccessful && task.result.exists()) {
                                // Start the cycle for the next day
                                startCycle(signel, interval, database, nextDay)
                            } else {
                                // No more days, restart from day 1
                                startCycle(signel, interval, database, 1)
                            }
                        }
                    }
                }
            }

            // Start the first field's processing
            handler.post(runnable)
        }
    }


    /**
     * Runs a single one-second-tick timer for duration ms. Any timer stored in
     * signel.currentCountDownTimer is cancelled first, so only the newest one ticks.
     */
    private fun runCountDownTimer(
        signel: Signel,
        duration: Long,
        onTickCallback: (Long) -> Unit,
        onFinishCallback: () -> Unit
    ) {
        // Cancel any previous timer before starting a new one
        signel.currentCountDownTimer?.cancel()

        signel.currentCountDownTimer = object : CountDownTimer(duration, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Integer division truncates, so 9999 ms left reports 9.
                val secondsRemaining = millisUntilFinished / 1000
                onTickCallback(secondsRemaining)
            }

            override fun onFinish() {
                onFinishCallback()
            }
        }.start()

        signel.isTimerRunning = true  // Mark that the timer is running
    }






    /**
     * Queries amount for children whose head equals headValue and passes the first match in
     * snapshot order to onResult. It passes null when nothing matches or the query is cancelled,
     * and also when the match does not map to Amount.
     */
    fun fetchAmountWithHead(headValue: String, onResult: (Amount?) -> Unit) {
        val database = FirebaseDatabase.getInstance().reference
        val amountRef = database.child("amount")  // نذهب إلى مسار "amount"

        // استخدام orderByChild للبحث عن head = headValue
        amountRef.orderByChild("head").equalTo(headValue)
            .addListenerForSingleValueEvent(object : ValueEventListener {
                override fun onDataChange(snapshot: DataSnapshot) {
                    if (snapshot.exists()) {
                        for (data in snapshot.children) {
                            val amount = data.getValue(Amount::class.java) // تحويل البيانات إلى كائن Amount
                            onResult(amount)  // إعادة النتيجة عبر callback
                            break // الخروج بعد أول نتيجة
                        }
                    } else {
                        println("لا توجد بيانات تطابق الشرط")
                        onResult(null)  // لم يتم العثور على أي بيانات
                    }
                }

                override fun onCancelled(error: DatabaseError) {
                    println("حدث خطأ: ${error.message}")
                    onResult(null)  // إعادة قيمة فارغة في حالة حدوث خطأ
                }
            })
    }
    /**
     * This listener stays registered until onDestroy, so every change to time/timeend calls
     * startCountdownTimer again, which replaces the running loop. The value must be "HH:MM:SS";
     * fewer than three parts makes the index lookup throw.
     */
    fun fetchEndTimeFromFirebase() {
        val database = FirebaseDatabase.getInstance()
        val ref = database.getReference("time")

        // The registration is kept so onDestroy can remove this exact listener.
        endListener = ref.child("timeend").addValueEventListener(object : ValueEventListener {
            override fun onDataChange(snapshot: DataSnapshot) {
                val endTimeText = snapshot.getValue(String::class.java)
                endTimeText?.let {
                    val timeParts = it.split(":")
                    // The target is today's UTC date at the given time. If that time has already
                    // passed today, for example timeend "13:30:00" at 14:00 UTC, the remaining
                    // time is negative and the screen goes to Home at once.
                    val nowUTC = LocalDateTime.now(ZoneId.of("UTC"))
                    val targetTime = nowUTC.withHour(timeParts[0].toInt())
                        .withMinute(timeParts[1].toInt())
                        .withSecond(timeParts[2].toInt())

                    startCountdownTimer(targetTime)
                }
            }

            override fun onCancelled(error: DatabaseError) {
                println("Error fetching data: ${error.message}")
            }
        })
    }

    /**
     * Same "HH:MM:SS" parsing as the listener, for a time string given directly.
     */
    private fun startCountdownTimerFromText(timeText: String) {
        // Parse the time string from Firebase
        val timeParts = timeText.split(":")  // Format: "HH:MM:SS"
        val nowUTC = LocalDateTime.now(ZoneId.of("UTC"))
        val targetTime = nowUTC.withHour(timeParts[0].toInt())
            .withMinute(timeParts[1].toInt())
            .withSecond(timeParts[2].toInt())

        startCountdownTimer(targetTime)
    }

    /**
     * Clearing endHandler first leaves only one session loop when time/timeend changes. Each tick
     * recomputes the remaining seconds from the clock, so late ticks do not add up to drift.
     */
    private fun startCountdownTimer(targetTime: LocalDateTime) {
        val handler = endHandler.apply { removeCallbacksAndMessages(null) }
        val runnable = object : Runnable {
            override fun run() {
                val nowUTC = LocalDateTime.now(ZoneId.of("UTC"))
                val remainingTime = ChronoUnit.SECONDS.between(nowUTC, targetTime)

                if (remainingTime > 0) {
                    bin.sessionTime.text = All.formatTime(remainingTime)  // Show countdown
                    handler.postDelayed(this, 1000)  // Update every second
                } else {
                    bin.sessionTime.text = "00:00:00"  // Final value when the session ends


                    // At zero the screen opens Home and closes itself, which ends this loop.
                    startActivity(Intent(this@Signel, Home::class.java))
                    finish()
                }
            }
        }

        handler.post(runnable)
    }


    /**
     * Same loop as startCountdownTimer, but on a new Handler and without clearing earlier posts.
     */
    private fun startCountdownTimer1(targetTime: LocalDateTime) {
        val handler = Handler(Looper.getMainLooper())
        val runnable = object : Runnable {
            override fun run() {
                val nowUTC = LocalDateTime.now(ZoneId.of("UTC"))
                val remainingTime = ChronoUnit.SECONDS.between(nowUTC, targetTime)

                if (remainingTime > 0) {
                    bin.sessionTime.text = All.formatTime(remainingTime)  // Show countdown
                    handler.postDelayed(this, 1000)  // Update every second
                } else {
                    bin.sessionTime.text = "00:00:00"  // Final value when the session ends


                    startActivity(Intent(this@Signel, Home::class.java))
                    finish()
                }
            }
        }

        handler.post(runnable)
    }





    /**
     * Builds and shows a spinning loading dialog like showLoadingDialog, but keeps no reference,
     * so hideLoadingDialog cannot close it.
     */
    private fun setupLoadingDialog(context: Context) {
        val loadingDialog = Dialog(context)
        loadingDialog.setContentView(R.layout.dialog_loading)
        loadingDialog.window?.setBackgroundDrawableResource(android.R.color.transparent)
        loadingDialog.setCancelable(false)

        val loadingImage = loadingDialog.findViewById<ImageView>(R.id.loading_image)

        // تحميل الأنميشن الخاص بالدوران
        val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)

        // بدء التدوير
        loadingImage.startAnimation(rotateAnimation)

        loadingDialog.show()
    }
    /**
     * Finds promo entries whose userid equals All.id(this). Each entry with type "used" and a
     * dd-MM-yyyy date strictly before today's UTC date gets type "inuse". An entry dated today
     * stays "used" until the next UTC day. Nothing here suspends; the work happens in the listener
     * callback.
     */
    suspend fun updatePromoType() {
        // Reference to the "promo" node in Firebase Realtime Database
        val database = FirebaseDatabase.getInstance().getReference("promo")
        val query = database.orderByChild("userid").equalTo(All.id(this@Signel))

        query.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // Loop through all promo entries matching the userid
                    for (promoSnapshot in dataSnapshot.children) {
                        // Get the promo date and type from the database
                        val dateString = promoSnapshot.child("date").getValue(String::class.java)
                        // The date and type are read per entry; a date that fails to parse is
                        // logged and only that entry is skipped.
                        val type = promoSnapshot.child("type").getValue(String::class.java)

                        // Define the format of the stored date (dd-MM-yyyy)
                        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy", Locale.ENGLISH)

                        try {
                            // Parse the stored date
                            val storedDate = LocalDate.parse(dateString, formatter)

                            // Get the current date in UTC
                            val currentDate = ZonedDateTime.now(ZoneOffset.UTC).toLocalDate()

                            // Check if today's date is after the stored date and the type is "used"
                            if (currentDate.isAfter(storedDate) && type == "used") {
                                // Update the type to "inuse" in the database
                                promoSnapshot.ref.child("type")
                                    .setValue("inuse")
                                    .addOnCompleteListener { task ->
                                        if (task.isSuccessful) {
                                            // Log success when the type is updated
                                            Log.d("DateCheck", "Type updated to 'inuse' as the current date is after the stored date.")
                                        } else {
                                            // Log failure if the type couldn't be updated
                                            Log.e("DateCheck", "Failed to update the type to 'inuse'.")
                                        }
                                    }
                            } else {
                                // Log when the current date isn't after the stored promo date
                                Log.d("DateCheck", "The current date is not after the stored promo date.")
                            }
                        } catch (e: DateTimeParseException) {
                            // Log any parsing errors
                            Log.e("DateCheck", "Failed to parse the date string.", e)
                        }
                    }
                }
            }

            // A cancelled query is ignored, and no entry is updated.
            override fun onCancelled(databaseError: DatabaseError) {
            }
        })
    }
}
