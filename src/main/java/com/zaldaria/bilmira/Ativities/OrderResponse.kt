package com.zaldaria.bilmira.Ativities

// Класс для хранения основного ответа с сервера
data class OrderResponse(
    val status: String,
    val code: String,
    val data: OrderData?,         // Данные о заказе (nullable для случаев с ошибками)
    val errorMessage: String?     // Сообщение об ошибке (nullable в случае успеха)
)
