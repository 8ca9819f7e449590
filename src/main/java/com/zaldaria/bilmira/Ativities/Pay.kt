/*
 * Creates a Binance Pay order for the amount passed in the launching intent, opens the Binance Pay
 * checkout with the returned prepay id, and after the user comes back, queries the order and
 * credits the user in Firebase Realtime Database once it is paid. onCreate signs the order request
 * and posts it through OkHttp. That request's callback builds the SDK parameters from the same
 * timestamp and nonce fields and calls BinancePay.pay. onResume drives the second half: once
 * prepayId is set, it queries the order status, and a PAID result starts a callback chain
 * (checkUserRegistrationAndOffer, updateDeposit, updateCurrentDeposit, updateTotalDeposit,
 * updateUserStatusAndValues) in which each step calls the next only after its own write succeeds.
 * The chain ends by opening Home and finishing this activity, while a failure at any step only
 * prints a message and stops there.
 */
package com.zaldaria.bilmira.Ativities

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.binance.android.binancepay.api.BinancePay
import com.binance.android.binancepay.api.BinancePayException
import com.binance.android.binancepay.api.BinancePayFactory
import com.binance.android.binancepay.api.BinancePayListener
import com.binance.android.binancepay.api.BinancePayParam
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.gson.Gson
import com.zaldaria.bilmira.All
import com.zaldaria.bilmira.R
import com.zaldaria.bilmira.databinding.ActivityPayBinding
import com.zaldaria.bilmira.pay.PaymentProcessor
import com.zaldaria.bilmira.user.Home
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONException
import org.json.JSONObject

class Pay : AppCompatActivity() {

    lateinit var bin: ActivityPayBinding
    private val merchantId = "YOUR_MERCHANT_ID"  // Replace with your actual Merchant ID
    /**
     * Captured once when the activity is constructed and reused in the order request header, the
     * signed order payload and the SDK parameters. Because all three read this one field, they
     * always carry the same value. A new activity instance gets a new timestamp.
     */
    val timeStamp = System.currentTimeMillis()  // Generate current timestamp in milliseconds
    /**
     * Stays empty until the order response is parsed on an OkHttp thread. onResume treats a
     * non-empty value as the sign that an order exists whose status can be queried.
     */
    var prepayId = ""
    var amount = ""
    /**
     * Thirty-two random letters fixed for this activity instance. Like timeStamp, it is shared by
     * the order request header, its signed payload and the SDK parameters, so those three always
     * agree.
     */
    val nonceStr = generateRandomString(32)  // Generate a random nonce string
    /**
     * Holds the HMAC-SHA512 signature of the order request. checkOrderStatus signs with its own
     * locals and leaves this field untouched.
     */
    var sign = ""
    /**
     * Holds the exact text that was signed for the order request: timestamp, nonce and body, each
     * followed by a newline.
     */
    var payload = ""
    /**
     * A fresh thirteen-digit number is generated on each createOrderAndPay call. checkOrderStatus
     * only prints it, since the status query is keyed by prepayId.
     */
    var merchantTradeNo: String = ""  // Store the generated merchantTradeNo
    private val paymentProcessor = PaymentProcessor()  // عنصر PaymentProcessor
    lateinit var listener: BinancePayListener
    private var binancePay: BinancePay? = null
    var stat1: Boolean = false
    var stat2: Boolean = false
    var stat3: Boolean = false
    private var stopTime: Long = 0
    private var handler: Handler? = null // Use a Handler or Timer for scheduling tasks
    private var runnable: Runnable? = null // Task scheduled on the handler
    private lateinit var progressDialog: Dialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bin = ActivityPayBinding.inflate(layoutInflater)
        setContentView(bin.root)
        // The loading image starts spinning here and keeps spinning through the order request and
        // checkout; nothing in this class stops it.
        val rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_animation)
        bin.loadingImage.startAnimation(rotateAnimation)
        amount = intent.getStringExtra("amount").toString()

        class PayListener : BinancePayListener {
            override fun onSuccess() {
                print("1111111111111111111")
            }

            override fun onCancel() {

            }

            override fun onError(exception: BinancePayException) {
                println(exception.message.toString())
            }

        }

        // The fully qualified name selects the package-level PayListener, which takes this
        // activity. The plain name would resolve to the local class declared just above, because a
        // local declaration shadows the package one.
        listener = com.zaldaria.bilmira.Ativities.PayListener(this)

        // Starts the network request right away. The result arrives asynchronously, so prepayId is
        // still empty when the first onResume follows onCreate, and no status query runs then.
        createOrderAndPay(this, listener)


    }





    private fun startPayment(listener: BinancePayListener) {
        val param = BinancePayParam(
            "YOUR_MERCHANT_ID",
            "yourPrepayId",  // The prepayId generated from the createOrder API
            "yourTimeStamp",  // The timestamp from the same request
            "yourNonceStr",  // The nonce string from the same request
            "yourCertSn",  // The certSn from the same request
            "yourSign"  // The signature from the same request
        )


        val binancePay = BinancePayFactory.getBinancePay(this)


        binancePay.pay(param, listener)
    }

    // Function to generate a random numeric merchantTradeNo
    fun generateMerchantTradeNo(length: Int = 13): String {
        val allowedChars = "0123456789" // Numeric values between 0 and 9
        // Each of the length characters is drawn independently from the ten digits, so a leading
        // zero is possible and the default length of 13 allows 10^13 values, for example
        // 0042917730516.
        return (1..length).map { allowedChars.random() }.joinToString("")
    }


    /**
     * Posts a signed create-order request. When the response succeeds, the OkHttp callback thread
     * stores prepayId and launches checkout with the returned id.
     */
    fun createOrderAndPay(context: Context, listener: BinancePayListener) {
        // Reads the base URL from a JVM system property and falls back to the default when the
        // property is unset. The default ends in a slash, so plain concatenation forms the
        // endpoint path.
        val url = System.getProperty("binancepay.url", "https://bpay.binanceapi.com/") + "binancepay/openapi/v3/order"
        val client = OkHttpClient()

        // Generate a new merchantTradeNo for this order
        merchantTradeNo = generateMerchantTradeNo()  // Set the generated merchantTradeNo
        val certSn = "YOUR_CERT_SN"  // Use your Certificate SN
        // This value only keys the HMAC below and is never sent, whereas certSn goes out in a
        // request header.
        val secretKey = "YOUR_SECRET_KEY"  // Use your API key as the secret key

        // JSON to create a dynamic order with the merchantTradeNo
        val requestBodyJson = """
        {
            "env": {"terminalType": "APP"},
            "orderTags": {"ifProfitSharing": false},
            "merchantTradeNo": "$merchantTradeNo",
            "orderAmount": "$amount",
            "currency": "USDT",
            "description": "Bilmira app",
            "goodsDetails": [{
                "goodsType": "01",
                "goodsCategory": "D000",
                "referenceGoodsId": "7876763A3B",
                "goodsName": "Bilmira",
                "goodsDetail": "Bilmira app"
            }]
        }
    """.trimIndent()



        // Combine timestamp, nonceStr, and the request body to create the payload
        payload = "$timeStamp\n$nonceStr\n$requestBodyJson\n"

        // Generate signature using HMAC-SHA512
        sign = generateHMACSHA512(payload, secretKey)

        // Create the request
        val requestBody =
            RequestBody.create("application/json; charset=utf-8".toMediaTypeOrNull(), requestBodyJson)

        // The request body is requestBodyJson itself, the same text embedded in the signed
        // payload. Any change to the body after signing would make the signature disagree with
        // what is sent. The timestamp and nonce headers repeat the two values that open the
        // payload.
        val request = Request.Builder()
            .url(url)
            .post(requestBody)
            .addHeader("Content-Type", "application/json")
            .addHeader("BinancePay-Timestamp", timeStamp.toString())
            .addHeader("BinancePay-Nonce", nonceStr)
            .addHeader("BinancePay-Certificate-SN", certSn)
            .addHeader("BinancePay-Signature", sign)
            .build()

        // Execute the request asynchronously
        client.newCall(request).enqueue(object : Callback {
            // A network failure only prints a message. prepayId stays empty, so onResume never
            // queries, and the screen stays on the loading animation.
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                println("Failed: ${e.printStackTrace()}")
            }

            override fun onResponse(call: Call, response: Response) {
                // peekBody reads a copy of up to Long.MAX_VALUE bytes without consuming the
                // response, so the whole text is available for both printing and parsing.
                val responseBody = response.peekBody(Long.MAX_VALUE).string()
                println("Response: $responseBody")

                // isSuccessful covers HTTP codes 200 to 299 only. If a 2xx body lacks the data
                // object or its prepayId, getJSONObject or getString throws JSONException inside
                // this callback.
                if (response.isSuccessful) {
                    // Parse the response to read the Prepay ID.
                    val jsonResponse = JSONObject(responseBody)

                    // Writing the field here is what arms the status query in onResume when the
                    // user returns from checkout.
                    prepayId = jsonResponse.getJSONObject("data").getString("prepayId")



                    // Define certSn and payload string
                    val certSn = "YOUR_CERT_SN"
                    // Concatenate certSn and payload into one string
                    val payload = "certSn=$certSn&merchantId=$merchantId&noncestr=$nonceStr&prepayId=$prepayId&timeStamp=$timeStamp"

                    // Replace with the actual secret key
                    val secretKey = "YOUR_SECRET_KEY"

                    // Generate the signature
                    val signature = generateSignature(payload, secretKey)

                    println("Prepay ID: $signature")

                    // Call your Binance Pay integration with the prepayId
                    val param = BinancePayParam(
                        "YOUR_MERCHANT_ID", prepayId, timeStamp.toString(), nonceStr,
                        certSn, signature
                    )



                    // Inside the Callback object, this refers to the callback, so the activity is
                    // named explicitly as the context the SDK factory receives.
                    val binancePay = BinancePayFactory.getBinancePay(this@Pay)


                    // Launch the Binance Pay checkout
                    binancePay.pay(param, listener)

                } else {
                    println("Failed to create order: $responseBody")
                }
            }
        })
    }





    /**
     * getPackageInfo throws NameNotFoundException when no package with that name is visible on the
     * device, and that exception maps to false. Any other exception propagates to the caller.
     */
    fun isAppInstalled(context: Context, packageName: String): Boolean {
        return try {
            // Check if the package can be found
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    // Function to check order status with a delay after resuming the activity
    fun checkOrderStatus(prepayId: String) {

        // Queries the order by prepayId with its own signed request. The callback either starts
        // crediting, when the status is PAID, or returns to Home.
        val client = OkHttpClient()

        println("ttttttttttttt: $prepayId")

        println("ssssssssssss: $merchantTradeNo")

        // A fresh nonce and timestamp shadow the fields, so this query is signed independently of
        // the order request, and each repeated query carries new values.
        val nonceStr = generateRandomString(32)
        val timeStamp = System.currentTimeMillis()



        // Replace with your actual secret key

        val secretKey = "YOUR_SECRET_KEY"
        val certSn = "YOUR_CERT_SN" // Replace with actual certSn



        // Request body in JSON format
        val requestBodyJson = """
    {
        "prepayId": "$prepayId"
    }
    """.trimIndent()

        // Step 1: Construct the payload string in the required format
        val payload = "$timeStamp\n$nonceStr\n$requestBodyJson\n"

        // Step 2: Generate the HMAC-SHA512 signature
        val sign = generateHMACSHA512(payload, secretKey) // Ensure this uses HMAC-SHA512

        // Create the RequestBody
        val requestBody = RequestBody.create("application/json".toMediaTypeOrNull(), requestBodyJson)

        // Build the request
        val request = Request.Builder()
            .url(System.getProperty("binancepay.url", "https://bpay.binanceapi.com/") + "binancepay/openapi/v2/order/query")  // Use the correct query endpoint
            .post(requestBody)
            .addHeader("Content-Type", "application/json")
            .addHeader("BinancePay-Timestamp", timeStamp.toString())  // Ensure timestamp is in ms
            .addHeader("BinancePay-Nonce", nonceStr)  // Ensure nonce is unique per request
            .addHeader("BinancePay-Certificate-SN", certSn)  // Provide your certificate SN
            .addHeader("BinancePay-Signature", sign) // Ensure the signature is HMAC-SHA512
            .build()

        // Make the API call
        client.newCall(request).enqueue(object : Callback {
            // The failure is only printed and the activity stays open, so the next onResume sends
            // the query again while prepayId is still set.
            override fun onFailure(call: Call, e: IOException) {
                println("Failed to query order: ${e.message}")


            }

            override fun onResponse(call: Call, response: Response) {
                // A non-2xx response only prints its code and leaves the activity open.
                if (response.isSuccessful) {

                    val responseBody = response.peekBody(Long.MAX_VALUE).string()
                    println("Raw Response: $responseBody")

                    // Parse the JSON response
                    val jsonResponse = JSONObject(responseBody)

                    // Extracting paymentStatus from the JSON response
                    val paymentStatus = jsonResponse
                        .getJSONObject("data")
                        .getString("status")

                    // The comparison is exact and case-sensitive. Any other status text, or a
                    // different casing, navigates to Home without crediting anything.
                    if (paymentStatus == "PAID")
                    {
                        // OkHttp runs this callback off the main thread, so the Toast is posted to
                        // the UI thread.
                        runOnUiThread {
                            Toast.makeText(this@Pay, "Successful operation", Toast.LENGTH_SHORT).show()
                        }
                        // checkUserRegistrationAndOffer is a suspend function and needs a
                        // coroutine. The scope is created for this call alone and is not tied to
                        // the activity lifecycle.
                        CoroutineScope(Dispatchers.IO).launch {
                            checkUserRegistrationAndOffer()
                        }
                    }else{
                        // Starting Home and finishing here ends the flow for an unpaid order. This
                        // activity is not reached again unless it is relaunched.
                        startActivity(Intent(this@Pay,Home::class.java))
                        finish()
                    }


                    println("hhhhh: $paymentStatus")



                    val gson = Gson()

                    // Parsing the response using Gson
                    val orderResponse =
                        gson.fromJson(responseBody, com.zaldaria.bilmira.pay.OrderResponse::class.java)
                    println("Response: ${orderResponse}")


                } else {
                    println("Error: ${response.code}")
                }
            }
        })
    }


    // Function to generate HMAC-SHA512 signature
    fun generateHMACSHA512(payload: String, secretKey: String): String {
        // A new Mac is obtained on every call, so callers on different OkHttp threads share no Mac
        // state.
        val hmacSha512 = Mac.getInstance("HmacSHA512")
        val secretKeySpec = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA512")
        hmacSha512.init(secretKeySpec)

        val payloadBytes = payload.toByteArray(Charsets.UTF_8)
        val hash = hmacSha512.doFinal(payloadBytes)

        // Turns the 64-byte digest into 128 hex characters, two per byte, then uppercases them.
        // For example, a digest byte 0x0F becomes 0f and then 0F.
        return hash.joinToString("") { "%02x".format(it) }.uppercase()
    }

    // Function to generate a random nonce string of a given length
    fun generateRandomString(length: Int): String {
        // The alphabet has 52 letters and no digits. A length of 32 therefore means 32 independent
        // picks. This function runs from the nonceStr initializer while the object is still being
        // constructed, so it must not read instance fields.
        val allowedChars = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
        return (1..length).map { allowedChars.random() }.joinToString("")
    }

    /**
     * Performs the same HMAC computation as generateHMACSHA512 but returns the raw 64 bytes,
     * leaving the encoding to hex.
     */
    fun hmacSha512(payload: String, secretKey: String): ByteArray {
        val hmac = Mac.getInstance("HmacSHA512")
        val secretKeySpec = SecretKeySpec(secretKey.toByteArray(Charsets.UTF_8), "HmacSHA512")
        hmac.init(secretKeySpec)

        // Convert the payload string to bytes
        val payloadBytes = payload.toByteArray(Charsets.UTF_8)

        // Generate the HMAC SHA-512 hash
        return hmac.doFinal(payloadBytes)
    }

    fun hex(byteArray: ByteArray): String {
        val sb = StringBuilder()
        for (byte in byteArray) {
            // A negative byte is formatted as its unsigned value, so -1 yields ff and 15 yields
            // 0f, keeping exactly two characters per byte.
            sb.append(String.format("%02x", byte))
        }
        return sb.toString()
    }

    /**
     * Produces the same string as generateHMACSHA512 for identical inputs, because Kotlin's
     * uppercase() is also locale-invariant, just like uppercase(Locale.ROOT).
     */
    fun generateSignature(payload: String, secretKey: String): String {
        // Generate the HMAC SHA-512 hash
        val hmacSha512Hash = hmacSha512(payload, secretKey)

        // Convert hash to a hexadecimal string and uppercase
        return hex(hmacSha512Hash).uppercase(Locale.ROOT)
    }


    override fun onResume() {
        super.onResume()
        // On the first resume after onCreate, prepayId is still empty. After the user returns from
        // checkout, it holds the id from the order response, so every later resume queries the
        // order again.
        if (prepayId.length > 0) {
            checkOrderStatus(prepayId)
            println("RRRRRRRRRRRRRRRRrr=====$amount")
        } else {
            println("NNNNNNNNNNNNNNNNNNr=====$amount")
        }
    }

    override fun onRestart() {
        super.onRestart()
        println("111111111111111=====$amount")

    }

    override fun onPause() {
        super.onPause()
        stat1 = true
        println("Binance222222222222222222222222")
    }

    override fun onStop() {
        super.onStop()
        runnable?.let { handler?.removeCallbacks(it) }

        // Save the time when the activity was stopped
        stopTime = System.currentTimeMillis()

        stat2 = true
        println("Binance33333333333333333333333333333")
    }

    override fun onDestroy() {
        super.onDestroy()
        println("Binance4444444444444444444444444444")
    }




    /**
     * Decides how much to credit for this payment from the user's registerdate and one of two
     * offer nodes, then calls updateDeposit with that sum. Users registered seven or more days ago
     * are checked against the from-to window in offerc, and newer users against the day limit in
     * offerp. Nothing here suspends: the Firebase listeners deliver their results later on their
     * own.
     */
    suspend fun checkUserRegistrationAndOffer()
    {
        val userId = All.id(this) // استرجاع الـ id المخزن
        val database = FirebaseDatabase.getInstance().getReference("users")
        val userRef = database.child(userId)

        // جلب registerdate
        userRef.child("registerdate").addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                val registerdate = dataSnapshot.getValue(String::class.java)

                // A missing registerdate ends the chain silently, with no credit and no
                // navigation.
                if (registerdate != null) {
                    // تحويل التاريخ من String إلى Date مع دعم UTC
                    val dateFormat = SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).apply {
                        // registerdate is parsed as dd-MM-yyyy in UTC, and the current time is
                        // also taken in UTC, so both sides of the difference use the same zone.
                        timeZone =
                            TimeZone.getTimeZone("UTC") // تعيين Time Zone ليكون UTC
                    }
                    val registrationDate = dateFormat.parse(registerdate)!!
                    val currentDate = Calendar.getInstance(TimeZone.getTimeZone("UTC")).time

                    val diffInMillis = currentDate.time - registrationDate.time
                    // DAYS.convert truncates. For example, 600,000,000 ms is about 6.94 days and
                    // becomes 6, so a user counts as seven days old only once a full 604,800,000
                    // ms have passed.
                    val daysSinceRegistration = TimeUnit.DAYS.convert(diffInMillis, TimeUnit.MILLISECONDS)

                    if (daysSinceRegistration >= 7) {
                        // جلب بيانات العرض من قاعدة البيانات
                        val dbRef = FirebaseDatabase.getInstance().getReference("offerc")
                        dbRef.addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val fromStr = snapshot.child("from").getValue(String::class.java)
                                val toStr = snapshot.child("to").getValue(String::class.java)

                                // If either bound is missing, nothing is credited and the chain
                                // stops without navigation.
                                if (fromStr != null && toStr != null) {
                                    val fromDate = dateFormat.parse(fromStr)!!
                                    val toDate = dateFormat.parse(toStr)!!

                                    // Both bounds parse to midnight UTC and the comparisons are
                                    // strict. The from day therefore counts once its midnight has
                                    // passed, while the to day no longer counts from its own
                                    // midnight.
                                    if (currentDate.after(fromDate) && currentDate.before(toDate)) {

                                        val deposit =
                                            snapshot.child("deposit").getValue(Int::class.java)
                                        val amount =
                                            snapshot.child("amount").getValue(Int::class.java)

                                        // These tiers apply the offer's deposit and amount (both
                                        // Ints) to the paid amount. With deposit 50 and amount
                                        // 100, paying 70 credits 100, paying 30 credits 30, and
                                        // paying 150 credits 150 + 100 = 250.
                                        if (this@Pay.amount.toDouble() >= deposit!! && this@Pay.amount.toDouble() <= amount!!) {
                                            updateDeposit((amount.toDouble()))
                                        }else if (this@Pay.amount.toDouble() < deposit) {
                                            updateDeposit((this@Pay.amount.toDouble()))
                                        } else if (this@Pay.amount.toDouble() > amount!!) {
                                            updateDeposit((this@Pay.amount.toDouble() + amount))
                                        }

                                    } else {
                                        // Here, amount is the activity's paid-amount field,
                                        // because the offer's local amount exists only inside the
                                        // if block above. Outside the window, the user is credited
                                        // exactly what was paid.
                                        updateDeposit((amount.toDouble()))
                                    }
                                }

                            }

                            // A cancelled read is only logged, and the chain stops before any
                            // crediting.
                            override fun onCancelled(error: DatabaseError) {
                                Log.e(
                                    "FirebaseError",
                                    "خطأ في جلب بيانات العرض: ${error.message}"
                                )
                            }
                        })
                    } else if (daysSinceRegistration < 7) {
                        // جلب العدد المطلوب للعرض المبكر من قاعدة البيانات
                        val dbRef = FirebaseDatabase.getInstance().getReference("offerp")
                        dbRef.addListenerForSingleValueEvent(object : ValueEventListener {
                            override fun onDataChange(snapshot: DataSnapshot) {
                                val availableOffers =
                                    snapshot.child("number").getValue(Int::class.java)

                                if (availableOffers != null) {
                                    // number acts as a day limit. With number 3, a user registered
                                    // 2 days ago gets the offer and one registered 5 days ago is
                                    // credited only the paid amount. This branch is reached only
                                    // below seven days, so a larger number changes nothing beyond
                                    // that.
                                    if (daysSinceRegistration <= availableOffers) {
                                        // العرض متاح، يمكن تنفيذ العملية هنا
                                        val deposit =
                                            snapshot.child("deposit").getValue(Int::class.java)
                                        val amount =
                                            snapshot.child("amount").getValue(Int::class.java)

                                        // Uses the same tiering as the window branch, with this
                                        // node's own deposit and amount values.
                                        if (this@Pay.amount.toDouble() >= deposit!! && this@Pay.amount.toDouble() <= amount!!) {
                                            updateDeposit((amount.toDouble()))
                                        }else if (this@Pay.amount.toDouble() < deposit) {
                                            updateDeposit((this@Pay.amount.toDouble()))
                                        } else if (this@Pay.amount.toDouble() > amount!!) {
                                            updateDeposit((this@Pay.amount.toDouble() + amount))
                                        }

                                    } else {
                                        // As in the window branch, amount here refers to the
                                        // activity field, so the paid amount is credited
                                        // unchanged.
                                        updateDeposit((amount.toDouble()))
                                    }
                                }

                            }

                            // A cancelled read is ignored, so the chain stops without any message.
                            override fun onCancelled(error: DatabaseError) {

                            }
                        })
                    }
                }

            }

            // A cancelled read of registerdate also stops the chain silently.
            override fun onCancelled(databaseError: DatabaseError) {

            }
        })


    }

    private fun showLoadingDialog(context: Context) {
        progressDialog = Dialog(context).apply {

            setContentView(R.layout.dialog_loading)
            window?.setBackgroundDrawableResource(android.R.color.transparent)
            setCancelable(false)
            val loadingImage = findViewById<ImageView>(R.id.loading_image)
            val rotateAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_animation)
            loadingImage.startAnimation(rotateAnimation)
            show()

        }
    }




    private fun hideLoadingDialog() {
        if (::progressDialog.isInitialized && progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }



    /**
     * Adds amountToAdd to the user's deposit, then adds the paid amount field to totalbalance,
     * then passes the paid amount on to updateCurrentDeposit. For example, paying 150 with an
     * offer credit of 250 raises deposit by 250, while totalbalance, the monthly node and
     * totaldeposit each rise by 150.
     */
    fun updateDeposit(amountToAdd:Double) {
        val userRef = FirebaseDatabase.getInstance().getReference("users").child(All.id(this))

        val depositRef = userRef.child("deposit")
        depositRef.addListenerForSingleValueEvent(object : ValueEventListener {
            override fun onDataChange(dataSnapshot: DataSnapshot) {
                // A missing deposit counts as zero, so a user's first credit creates the node with
                // amountToAdd.
                val currentDeposit = dataSnapshot.getValue(Double::class.java) ?: 0.0 // default value is 0.0 if null
                val newDeposit = currentDeposit + amountToAdd

                // totalbalance is read only after the deposit write succeeds, so a failed write
                // stops the chain before any total changes.
                depositRef.setValue(newDeposit).addOnSuccessListener {

                    // حساب totalbalance
                    val totalBalanceRef = FirebaseDatabase.getInstance().getReference("users").child(All.id(this@Pay)).child("totalbalance")
                    totalBalanceRef.addListenerForSingleValueEvent(object : ValueEventListener {
                        override fun onDataChange(totalBalanceSnapshot: DataSnapshot) {
                            val currentTotalBalance = totalBalanceSnapshot.getValue(Double::class.java) ?: 0.0 // default value is 0.0 if null
                            // This adds the activity's paid amount, not amountToAdd, so
                            // totalbalance differs from deposit whenever an offer tier changes the
                            // credit.
                            val newTotalBalance = currentTotalBalance + amount.toDouble()

                            totalBalanceRef.setValue(newTotalBalance).addOnSuccessListener {
                                // The next step receives the paid amount as well, not the
                                // offer-adjusted credit.
                                updateCurrentDeposit(amount.toDouble())
                                println("Total balance updated successfully!")
                            }.addOnFailureListener {
                                println("Failed to update total balance: ${it.message}")
                            }
                        }

                        override fun onCancelled(totalBalanceError: DatabaseError) {
                            // Handle potential errors during totalbalance retrieval
                            println("Error fetching total balance: ${totalBalanceError.message}")
                        }
                    })


                }.addOnFailureListener {
                    // Handle potential errors during deposit update
                    println("Failed to update deposit: ${it.message}")
                }
            }

            override fun onCancelled(databaseError: DatabaseError) {
                // Handle potential errors during deposit retrieval
                println("Error fetching deposit: ${databaseError.message}")
            }
        })

    }

    /**
     * Adds valueToAdd to the currentdeposit node for the current month, creating the node if it is
     * absent, and then continues with updateTotalDeposit in either case.
     */
    fun updateCurrentDeposit(valueToAdd: Double) {
        val database = FirebaseDatabase.getInstance()
        // The month key is formatted in the device's default time zone, unlike the UTC dates used
        // in checkUserRegistrationAndOffer. Each month therefore accumulates under its own key,
        // written as the two-digit month followed by the four-digit year.
        val dateFormat = SimpleDateFormat("MM-yyyy", Locale.ENGLISH)
        val currentDate = dateFormat.format(Date()) // Get current date as MM-yyyy

        val currentDepositRef = database.getReference("currentdeposit").child(currentDate)

        // Get the current value of the field for the current month
        currentDepositRef.get().addOnSuccessListener { dataSnapshot ->
            if (dataSnapshot.exists()) {
                // If a value already exists, add the new value to the current value
                val currentValue = dataSnapshot.getValue(Double::class.java) ?: 0.0
                // A node that exists but holds a non-numeric or null value is read as 0.0 before
                // the addition.
                val newValue = currentValue + valueToAdd

                currentDepositRef.setValue(newValue)
                    .addOnSuccessListener {
                        // The chain continues only after the monthly write succeeds; a failure
                        // only prints a message.
                        updateTotalDeposit(valueToAdd)
                        println("تم تحديث الإيداع بنجاح.")
                    }
                    .addOnFailureListener { error ->
                        println("حدث خطأ أثناء تحديث الإيداع: ${error.message}")
                    }
            } else {
                // If no value exists, create a new field with the given value
                currentDepositRef.setValue(valueToAdd)
                    .addOnSuccessListener {

                        updateTotalDeposit(valueToAdd)
                        println("تم إنشاء الشهر الجديد وتم إضافة الإيداع بنجاح.")
                    }
                    .addOnFailureListener { error ->
                        println("حدث خطأ أثناء إضافة الإيداع: ${error.message}")
                    }
            }
        }.addOnFailureListener { error ->
            println("حدث خطأ أثناء محاولة جلب البيانات: ${error.message}")
        }
    }

    /**
     * Keeps a single running total at totaldeposit/totaldeposit, creating the node on the first
     * deposit, and continues with updateUserStatusAndValues after either write succeeds.
     */
    fun updateTotalDeposit(additionalValue: Double) {

        val database = FirebaseDatabase.getInstance()

        // Use reference to the totaldeposit node
        val totalDepositRef = database.getReference("totaldeposit")

        // Check if totaldeposit field already has a value
        totalDepositRef.child("totaldeposit").get().addOnSuccessListener { dataSnapshot ->
            if (dataSnapshot.exists()) {
                // If the field already has a value, add the new value to the current value
                val currentValue = dataSnapshot.getValue(Double::class.java) ?: 0.0
                // Example: a stored 1200.0 plus a payment of 150.0 writes 1350.0.
                val newTotalValue = currentValue + additionalValue

                // Update the totaldeposit field
                totalDepositRef.child("totaldeposit").setValue(newTotalValue)
                    .addOnSuccessListener {
                        updateUserStatusAndValues()
                        println("تم تحديث قيمة totaldeposit بنجاح.")
                    }
                    .addOnFailureListener { error ->
                        println("حدث خطأ أثناء تحديث قيمة totaldeposit: ${error.message}")
                    }
            } else {
                // If the field doesn't exist, create the field with the given value
                totalDepositRef.child("totaldeposit").setValue(additionalValue)
                    .addOnSuccessListener {
                        updateUserStatusAndValues()
                        println("تم إنشاء حقل totaldeposit بالقيمة المعطاة بنجاح.")
                    }
                    .addOnFailureListener { error ->
                        println("حدث خطأ أثناء إنشاء حقل totaldeposit: ${error.message}")
                    }
            }
        }.addOnFailureListener { error ->
            println("حدث خطأ أثناء قراءة قيمة totaldeposit: ${error.message}")
        }
    }

    /**
     * Finishes the chain. A user whose type is inactive becomes active, and the user whose
     * referral matches this user's interid has its inactive count moved to active. Every completed
     * path then opens Home and finishes this activity.
     */
    fun updateUserStatusAndValues() {
        val database = FirebaseDatabase.getInstance()
        val userRef = database.getReference("users")
        val currentUserId = All.id(this) // The current user's stored id

        // Check the current value of "type"
        userRef.child(currentUserId).child("type").get().addOnSuccessListener { dataSnapshot ->
            val currentType = dataSnapshot.getValue(String::class.java)

            // Only the exact text inactive triggers the referral update. Any other type, including
            // a missing one, goes straight to Home, so later payments by an active user never
            // touch the referrer's counters.
            if (currentType == "inactive") {
                // Update the type from "inactive" to "active"
                userRef.child(currentUserId).child("type").setValue("active")
                    .addOnSuccessListener {
                        // Read the id this user entered when registering
                        userRef.child(currentUserId).child("interid").get().addOnSuccessListener { dataSnapshot ->
                            val enterid = dataSnapshot.getValue(String::class.java)

                            // Find the user whose "referral" is equal to the "enterid"
                            val query = userRef.orderByChild("referral").equalTo(enterid)

                            // The query only confirms that some user has this referral value. The
                            // counters below are then updated on the node whose key equals
                            // enterid.
                            query.addListenerForSingleValueEvent(object : ValueEventListener {
                                override fun onDataChange(snapshot: DataSnapshot) {
                                    if (snapshot.exists()) {
                                        // Get the reference to the other user node
                                        if (enterid != null) {
                                            val otherUserRef = database.getReference("users").child(enterid)

                                            // Update the "inactive" value of the other user directly (decrement by 1)
                                            otherUserRef.child("inactive").get().addOnSuccessListener { inactiveSnapshot ->
                                                val currentInactive = inactiveSnapshot.getValue(Int::class.java) ?: 0
                                                // A missing count is read as 0, so the first
                                                // decrement stores -1. Example: 3 becomes 2.
                                                val newInactive = currentInactive - 1 // Direct subtraction

                                                // Set the new value back to the database
                                                otherUserRef.child("inactive").setValue(newInactive)
                                                    .addOnSuccessListener {
                                                        println("تم تحديث inactive بنجاح.")
                                                    }
                                                    .addOnFailureListener { e ->
                                                        println("حدث خطأ أثناء تحديث inactive: ${e.message}")
                                                    }
                                            }

                                            // Update the "active" value of the other user directly (increment by 1)
                                            otherUserRef.child("active").get().addOnSuccessListener { activeSnapshot ->
                                                val currentActive = activeSnapshot.getValue(Int::class.java) ?: 0
                                                // The active count is read and written independently
                                                // of the inactive update above, and each of the two
                                                // reads and writes separately.
                                                val newActive = currentActive + 1 // Direct addition

                                                // Set the new value back to the database
                                                otherUserRef.child("active").setValue(newActive)
                                                    .addOnSuccessListener {
                                                        // Navigation waits only for the active write. The
                                                        // inactive write runs on its own and may finish
                                                        // after this activity has closed.
                                                        startActivity(Intent(this@Pay,Home::class.java))
                                                        finish()

                                                    }
                                                    .addOnFailureListener { e ->
                                                        println("حدث خطأ أثناء تحديث active: ${e.message}")
                                                    }
                                            }

                                        } else {
                                            // No entered id, go straight to the home screen
                                            startActivity(Intent(this@Pay,Home::class.java))
                                            finish()
                                        }
                                    } else {
                                        // When no user has the matching referral, no counters
                                        // change, and the flow goes straight to Home.
                                        startActivity(Intent(this@Pay,Home::class.java))
                                        finish()
                                    }
                                }

                                // A failed query is only printed, so the activity stays open
                                // without navigating.
                                override fun onCancelled(error: DatabaseError) {
                                    println("Database Error: ${error.message}")

                                }
                            })
                        }.addOnFailureListener { e ->
                            println("حدث خطأ أثناء قراءة قيمة enterid: ${e.message}")
                        }
                    }
                    .addOnFailureListener { e ->
                        println("حدث خطأ أثناء تحديث قيمة type: ${e.message}")
                    }
            } else {
                // If the current type is not "inactive", go to the home screen
                startActivity(Intent(this@Pay,Home::class.java))
                finish()
            }
        }.addOnFailureListener { e ->
            println("حدث خطأ أثناء قراءة قيمة type: ${e.message}")
        }
    }


    /**
     * Sends a signed GET to the account endpoint. The timestamp query string is signed with
     * generateHMACSHA512, the signature is appended as a parameter, and the key travels in the
     * X-MBX-APIKEY header.
     */
    fun checkBalance(context: Context) {
        val url = System.getProperty("binance.api.url", "https://api.binance.com/") + "api/v3/account"
        val client = OkHttpClient()
        val timestamp = System.currentTimeMillis()
        val queryParams = "timestamp=$timestamp"
        val secretKey = "YOUR_SECRET_KEY"
        val signature = generateHMACSHA512(queryParams, secretKey)

        val request = Request.Builder()
            .url("$url?$queryParams&signature=$signature")
            .get()
            .addHeader(
                "X-MBX-APIKEY",
                "YOUR_CERT_SN"
            ) // Your API Key
            .build()

        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                e.printStackTrace()
                // OkHttp runs this callback off the main thread, so the Toast is posted to the UI
                // thread.
                runOnUiThread {
                    Toast.makeText(
                        context,
                        "Failed to check balance: ${e.message}",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            override fun onResponse(call: Call, response: Response) {
                val responseBody = response.toString()
                println(" ID: $responseBody")

                if (response.isSuccessful) {
                    try {
                        JSONObject(responseBody)

                    } catch (e: JSONException) {
                        Log.e("API Error", "Failed to parse JSON: $responseBody")

                    }
                }
            }
        })
    }












}
