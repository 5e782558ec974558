package com.galvalio.smartpro3.callback

sealed class APIResult<out T> {
    data class Success<out T>(val data: T) : APIResult<T>()
    data class Error(val code: Int?, val message: String?) : APIResult<Nothing>()
}
