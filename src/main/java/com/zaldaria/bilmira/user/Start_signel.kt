/*
 * Gates entry to the Signel screen behind a fee that is paid once per UTC day. On start, the
 * user's "daystute" date is read from Firebase and compared with today's UTC date. If they match,
 * the pay button opens Signel and a countdown to 23:00 UTC runs, then sends the user Home. If they
 * don't match, the button shows the fee; a separate read of the fee and the user's "deposit"
 * enables the button once the deposit covers it. A tap then writes the reduced deposit, then
 * today's date, then the increased "spentbalance", each step waiting for the one before. The
 * button text is the shared state that decides which branch a tap takes.
 */
package com.zaldaria.bilmira.user

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivityStartSignelBinding
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import java.util.Locale

class Start_signel : AppCompatActivity() {
    lateinit var bin: ActivityStartSignelBinding
    var feess = 0.0
    /**
     * Kept as a field so onDestroy can cancel it and it stops firing ticks after the activity is
     * gone.
     */
    private var countDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityStartSignelBinding.inflate(layoutInflater)
        setContentView(bin.root)
        All.fetchNotificationsFromFirebase1(this, bin.nif)
        All.all(bin.l1,bin.l2,bin.l3,bin.promo,bin.gift,bin.nif,bin.expert,this)
        // A null result comes from a missing field or a failed read, and it never equals a date
        // string, so both cases fall to the fee-display branch.
        getDaystuteValue { daystuteValue ->
            if (daystuteValue == getCurrentUtcDate()) {
                if (daystuteValue == getCurrentUtcDate()) {
                    bin.pay.isEnabled = true
                    bin.pay.text = "Go And Enjoy Trading"


                    System.out.println("111111111111111111111111111111")
                    bin.mm.text = "The session always ends at 23:00 UTC"
                    bin.pay.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
                    // Both times are on the same UTC date, so the gap is the time left until 23:00
                    // today. At 21:30:15 UTC, durationMillis is 5,385,000 and the first tick shows
                    // 01:29:45.
                    val currentUtcDateTime = LocalDateTime.now(ZoneId.of("UTC"))
                    val endOfDayUtc = currentUtcDateTime.toLocalDate().atTime(23, 0, 0) // الساعة 23:00 بتوقيت UTC

                    val durationMillis = ChronoUnit.MILLIS.between(currentUtcDateTime, endOfDayUtc)

                    // بدء المؤقت العكسي
                    startCountDownTimer(durationMillis)
                }
            } else {
                // The fee is stored as a String and must parse as a number here. A value of "12.5"
                // is shown as "Pay $ 12.50  to get started".
                getfees {
                        value->
                    if(value!=null){
                        val formattedValue = String.format(Locale.US,"%.2f", value.toDouble())
                        bin.pay.text = "Pay $ ${formattedValue}  to get started"
                    }
                }
            }
        }
        // This runs alongside the daystute read, and the two callbacks may finish in either order.
        // It only enables the button and sets its colour, not its text, so a tap after this still
        // takes the paying branch unless the text already says "Enjoy".
        getfees {
         value ->
             if (value != null) {
                 getdeposit { deposit->
                     if (deposit != null) {
                         val many = String.format(Locale.US,"%.2f",deposit)
                         bin.many.text = "$ $many"
                         // A deposit exactly equal to the fee is enough. With deposit 12.5 and fee
                         // "12.5", the button is enabled.
                         if (deposit>=value.toDouble()){
                             System.out.println(deposit.toString()+"   "+feess)
                             bin.mm.text = "The session always ends at 23:00 UTC"
                             bin.pay.setBackgroundColor(ContextCompat.getColor(this, R.color.select))
                             bin.pay.isEnabled = true
                         }

                     }
                 }
            }
        }
        bin.pay.setOnClickListener {
            // Only the matching-date branch puts "Enjoy" in the text, so a user who has already
            // paid today goes straight through without being charged.
            if (bin.pay.text.toString().contains("Enjoy")){
                startActivity(Intent(this,Signel::class.java))
                finish()
            }else{
                // Off until this tap is done, so a second tap cannot charge the fee again.
                bin.pay.isEnabled = false
                getfees {
                        fees ->
                    getdeposit { depost ->
                        if (fees != null && depost != null && depost>= fees.toDouble()) {
                            // The second argument is the remaining balance. A deposit of 50.0 with
                            // fee "12.5" stores 37.5 as the new deposit, and 12.5 is added to
                            // spentbalance.
                            updateOrCreateMonthlyValue( fees.toDouble(), (depost-fees.toDouble()),fees.toDouble())
                        } else {
                            // The button is turned back on when the fee or deposit is missing or
                            // the deposit is too low, so the user can try again.
                            bin.pay.isEnabled = true
                        }
                    }
                }
            }


        }
    }
    /**
     * The "dd-MM-yyyy" string is the exact form written to and compared against "daystute", so
     * both sides must keep the same pattern.
     */
    fun getCurrentUtcDate(): String {
        val utcDate = ZonedDateTime.now(ZoneOffset.UTC) // التاريخ بتوقيت UTC
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy") // تنسيق التاريخ
        return utcDate.format(formatter) // إرجاع التاريخ بعد التنسيق
    }
    /**
     * Reads the field once and passes the callback either its String value or null.
     */
    fun getDaystuteValue(onResult: (String?) -> Unit) {
        // الحصول على مرجع قاعدة البيانات للمستخدم الحالي
        val userReference = FirebaseDatabase.getInstance().getReference("users")
            .child(All.id(this))  // استخدم معرف المستخدم الحالي

        // الوصول إلى القيمة الخاصة بـ "daystute"
        val daystuteReference = userReference.child("daystute")

        daystuteReference.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val value = task.result?.getValue(String::class.java)
                onResult(value)  // استدعاء النتيجة عند الانتهاء
            } else {
                System.out.println("فشل في جلب القيمة: ${task.exception?.message}")
                onResult(null)
            }
        }
    }

    /**
     * Passes the remaining deposit and the fee to updateUserDeposit, which does all the writes.
     */
    fun updateOrCreateMonthlyValue(newValue: Double, userDeposit: Double, fees: Double) {
        updateUserDeposit(userDeposit,fees)

    }
    /**
     * The three steps are chained, and each runs only if the one before succeeded. When a step
     * fails, its message is logged, the chain stops, and writes already made are kept.
     */
    fun updateUserDeposit(newDepositValue: Double, fees: Double) {
        // الحصول على مرجع قاعدة البيانات للمستخدم الحالي
        val userReference = FirebaseDatabase.getInstance().getReference("users")
            .child(All.id(this))  // استخدم معرف المستخدم الحالي

        val currentDate = LocalDate.now()
        val formatter = DateTimeFormatter.ofPattern("dd-MM-yyyy")
        val currentDateString = currentDate.format(formatter)

        // الوصول إلى القيمة الخاصة بـ "deposit"
        val depositReference = userReference.child("deposit")
        val daystuteReference = userReference.child("daystute")
        val spentBalanceReference = userReference.child("spentbalance")

        depositReference.setValue(newDepositValue)
            .addOnCompleteListener { depositTask ->
                if (depositTask.isSuccessful) {
                    System.out.println("تم تحديث حقل deposit بنجاح.")

                    // Storing today's UTC date is what makes the next getDaystuteValue match,
                    // which switches the button to the "Enjoy" path for the rest of the day.
                    daystuteReference.setValue(getCurrentUtcDate())
                        .addOnCompleteListener { daystuteTask ->
                            if (daystuteTask.isSuccessful) {
                                System.out.println("تم تحديث حقل daystute بنجاح.")

                                spentBalanceReference.get().addOnCompleteListener { spentBalanceTask ->
                                    if (spentBalanceTask.isSuccessful) {
                                        // A missing spentbalance counts as 0.0. With a stored 20.0
                                        // and a fee of 12.5, the new value is 32.5.
                                        val currentSpentBalance = spentBalanceTask.result?.getValue(Double::class.java) ?: 0.0
                                        val updatedSpentBalance = currentSpentBalance + fees

                                        spentBalanceReference.setValue(updatedSpentBalance)
                                            .addOnCompleteListener { updateSpentTask ->
                                                if (updateSpentTask.isSuccessful) {
                                                    System.out.println("تم تحديث حقل spentbalance بنجاح.")
                                                    // Signel is opened only after all three writes
                                                    // succeed.
                                                    startActivity(Intent(this,Signel::class.java))
                                                } else {
                                                    System.out.println("فشل في تحديث حقل spentbalance: ${updateSpentTask.exception?.message}")
                                                }
                                            }
                                    } else {
                                        System.out.println("فشل في قراءة حقل spentbalance: ${spentBalanceTask.exception?.message}")
                                    }
                                }
                            } else {
                                System.out.println("فشل في تحديث حقل daystute: ${daystuteTask.exception?.message}")
                            }
                        }
                } else {
                    System.out.println("فشل في تحديث حقل deposit: ${depositTask.exception?.message}")
                }
            }
    }
    /**
     * Reads the child "fees" under the "fees" node once, as a String. The callback gets null when
     * the node is absent or the read is cancelled.
     */
    fun getfees(callback: (String?) -> Unit) {
        val feesReference = FirebaseDatabase.getInstance().getReference("fees")

        feesReference.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                if (dataSnapshot.exists()) {
                    // تحويل القيمة إلى String
                    val fees = dataSnapshot.child("fees").getValue(String::class.java)
                    callback(fees)
                } else {
                    // في حال عدم وجود البيانات
                    callback(null)
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // معالجة الخطأ
                callback(null)
                Log.e("FirebaseError", "Error fetching data: ${databaseError.message}")
            }
        })
    }

    /**
     * Passes the current user's deposit as a Double, or null when the field is absent or the read
     * fails.
     */
    fun getdeposit(callback: (Double?) -> Unit) {
        val userReference = FirebaseDatabase.getInstance().getReference("users")
            .child(All.id(this))

        val depositReference = userReference.child("deposit")

        depositReference.get().addOnCompleteListener { task ->
            if (task.isSuccessful) {
                val snapshot = task.result
                val deposit = snapshot.getValue(Double::class.java)

                callback(deposit)
            } else {
                System.out.println("فشل في جلب القيمة: ${task.exception?.message}")
                callback(null)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        countDownTimer?.cancel()
    }

    private fun startCountDownTimer(durationMillis: Long) {
        // Ticks once a second until durationMillis has passed.
        countDownTimer = object : CountDownTimer(durationMillis, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // تحويل المللي ثانية إلى ساعات ودقائق وثواني
                val hours = (millisUntilFinished / (1000 * 60 * 60)) % 24
                val minutes = (millisUntilFinished / (1000 * 60)) % 60
                val seconds = (millisUntilFinished / 1000) % 60

                // تحديث واجهة المستخدم
                bin.timer.text = String.format(Locale.ENGLISH,"%02d:%02d:%02d", hours.toInt(), minutes.toInt(), seconds.toInt())
            }

            // When the session time runs out, this activity is replaced with Home.
            override fun onFinish() {
                bin.timer.text = "00:00:00"  // عندما ينتهي الوقت
                startActivity(Intent(this@Start_signel,Home::class.java))
                finish()
            }
        }.start()
    }

}
