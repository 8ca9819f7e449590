/*
 * Declares a Retrofit endpoint that sends an order as a JSON body and returns an unexecuted call.
 */
package unnamed

import com.zaldaria.bilmira.pay.OrderRequest
import com.zaldaria.bilmira.pay.OrderResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Headers
import retrofit2.http.POST

interface BinanceApiService {
    /**
     * Retrofit resolves the relative path against the client's base URL, so no request is sent
     * until the call is executed.
     */
    @Headers("Content-Type: application/json")
    @POST("api/v3/order")
    fun createOrder(@Body order: OrderRequest): Call<OrderResponse>
}
