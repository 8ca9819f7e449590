package com.zaldaria.bilmira.Ativities

import android.content.Context
import android.os.CountDownTimer
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zaldaria.bilmira.R
import java.time.Duration
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneOffset

/**
 * Cycles through elements in fixed slots of durationPerElement seconds, counted from UTC midnight,
 * so every device shows the same element at the same moment.
 */
class CountdownManager(
    private val context: Context,
    private val timeText:TextView,
    private val sideText:TextView,
    private val progressBar: ProgressBar,
    private val elements: List<String>,
    private val durationPerElement: Int,
    private val firstElementHalfDuration: Boolean = true // Оставляем настраиваемым
) {
    private var countDownTimer: CountDownTimer? = null
    private var currentElement: Int = 0
    private var timeLeftForCurrentElement: Int = 0

    fun startCountdown() {
        // Определяем текущий элемент и время, которое нужно отсчитать
        val (element, timeLeft) = getCurrentElementAndTimeLeft()
        currentElement = element
        timeLeftForCurrentElement = timeLeft

        val durationForTimer = timeLeftForCurrentElement * 1000L // Время для таймера

        // Ticks once a second. Dividing millisUntilFinished by 1000 truncates, so 29999 ms shows
        // as 29.
        countDownTimer = object : CountDownTimer(durationForTimer, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                updateUI(millisUntilFinished / 1000) // Обновляем UI
            }

            override fun onFinish() {
                goToNextElement() // Переходим к следующему элементу
            }
        }.start()
    }

    /**
     * Resets the timer and clears the UI. The next startCountdown recomputes its position from the
     * clock.
     */
    fun stopCountdown() {
        countDownTimer?.cancel()
        countDownTimer = null
        currentElement = 0
        timeLeftForCurrentElement = 0
        progressBar.progress = 0
        timeText.text = ""
        sideText.text = ""
    }

    /**
     * elements must be non-empty and durationPerElement positive, or the modulo divides by zero.
     * Example: 3 elements of 60 s give a 180 s cycle. At 00:04:10 UTC (250 s) that is 70 s in, so
     * element 1 with 50 s left. Time left is always 1..durationPerElement.
     */
    private fun getCurrentElementAndTimeLeft(): Pair<Int, Int> {
        val now = Instant.now()

        // Получаем начало текущего дня в UTC
        val localDateTime = LocalDateTime.ofInstant(now, ZoneOffset.UTC)
        // Day start in UTC, so slot boundaries do not depend on the device time zone.
        val startOfDay = localDateTime.toLocalDate().atStartOfDay(ZoneOffset.UTC).toInstant()

        // Рассчитываем время, прошедшее с начала дня в секундах
        val duration = Duration.between(startOfDay, now)
        val secondsSinceStartOfDay = duration.toMillis() / 1000

        // Длительность одного полного цикла
        val totalCycleTime = elements.size * durationPerElement

        // Рассчитываем время в текущем цикле (в пределах totalCycleTime)
        val elapsedInCurrentCycle = (secondsSinceStartOfDay % totalCycleTime).toInt()

        // Определяем текущий элемент (на какой из частей цикла находится время)
        val currentElement = elapsedInCurrentCycle / durationPerElement

        // Время, оставшееся на текущий отсчет в цикле
        val timeLeftForCurrentElement = durationPerElement - (elapsedInCurrentCycle % durationPerElement)

        return Pair(currentElement, timeLeftForCurrentElement)
    }

    private fun goToNextElement() {
        countDownTimer?.cancel() // Останавливаем текущий таймер

        // Переходим к следующему элементу в циклическом списке
        currentElement = (currentElement + 1) % elements.size

        // Устанавливаем время, чтобы оставшееся время отсчитывалось для текущего элемента
        timeLeftForCurrentElement = durationPerElement

        // Запускаем новый отсчет с актуального значения
        startCountdown()
    }

    private fun updateUI(timeLeft: Long) {
        // Обновляем прогресс

        val elapsedTime = durationPerElement - timeLeft
        // Share of the slot already elapsed. With 60 s per element and 45 s left, 15/60 gives 25.
        val progressPercentage = (elapsedTime.toFloat() / durationPerElement * 100).toInt()
        progressBar.progress = progressPercentage

        // Обновляем текстовое значение
        timeText.text = timeLeft.toString()
        if (elements.isNotEmpty() && currentElement < elements.size) {
            timeText.text = timeLeft.toString() // Отображаем оставшееся время, уменьшаясь
            // Only the exact value "Long" shows in green. Any other element displays as "Short" in
            // red.
            if(elements[currentElement]=="Long") {
                sideText.setTextColor(ContextCompat.getColor(context, R.color.textgreen))
                sideText.text = elements[currentElement] // Устанавливаем текст элемента
            }else{
                sideText.setTextColor(ContextCompat.getColor(context, R.color.redd))
                sideText.text= "Short"
            }
        } else {
            // Если список пуст или индекс вышел за границы

            sideText.text = "Invalid element"
        }

    }
}
