/*
 * Turns request failures into ApiError values and supplies Observable.Transformers for compose():
 * schedulers, timeout, retry, wrapping in Resource, load-on-idle and error logging. Because of
 * JvmName, Java callers reach these as static methods of RxOperatorsKt. The retry zips each
 * failure with 1 to 3: the first two failures wait 500 ms and 1000 ms before resubscribing, and
 * the third throws its own error onward. toResource and mapErrors turn an error into one final
 * Resource.error followed by completion, so subscribers never get onError from them.
 */
@file:JvmName("RxOperatorsKt")

package app.rx

import app.res.ApiError
import app.res.FatalError
import app.res.HttpError
import app.res.Resource
import com.google.gson.JsonParser
import retrofit2.adapter.rxjava.HttpException
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** The message of a 401: the session has ended and the user must sign in again. */
const val SESSION_EXPIRED = "Session expired. Please try again."

/**
 * An HTTP error answer becomes an HttpError with the server's message (its "message", or
 * "error.message"), also as its body, which the screens show, and its status; 429 and 5xx may
 * be retried. Anything else (no connection, an unreadable answer) becomes a FatalError.
 */
fun mapError(error: Throwable): ApiError {
    // Only HttpException carries a status and body; any other Throwable, including one with a null
    // message, becomes a FatalError with the fallback text.
    if (error !is HttpException) {
        return FatalError(error.message ?: "Something went wrong. Please try again.")
    }
    val code = error.code()
    // A missing response or error body gives an empty string, which serverMessage cannot parse, so
    // the message falls back to the exception's message().
    val body = error.response()?.errorBody()?.string().orEmpty()
    // A 401 ignores the body. For other statuses the server's text wins, so a 422 with
    // {"error":{"message":"Bad email"}} gives "Bad email".
    val message = if (code == 401) SESSION_EXPIRED else serverMessage(body) ?: error.message()
    // The last argument is true only for 429 and 500 or above: 503 gives true and 404 gives false.
    return HttpError(message, code, message, code == 429 || code >= 500)
}

/**
 * Returns null for anything but a JSON object with a readable message; every parse or type failure
 * is caught, so the caller can fall back.
 */
private fun serverMessage(body: String): String? = try {
    val json = JsonParser.parseString(body).asJsonObject
    when {
        // The top-level message is checked first, so a body with both keys uses it.
        json.has("message") -> json.get("message").asString
        // If error is not an object or has no message, the cast or null access throws and the
        // catch returns null.
        json.has("error") -> json.getAsJsonObject("error").get("message").asString
        else -> null
    }
} catch (e: Exception) {
    null
}

/** Each value becomes a success; an error ends the stream with Resource.error. */
fun <T> toResource(): Observable.Transformer<T, Resource<T>> = Observable.Transformer { source ->
    source.map { Resource.success(it) }.onErrorReturn { Resource.error(mapError(it)) }
}

/** An error ends a stream of resources with Resource.error. */
fun <T> mapErrors(): Observable.Transformer<Resource<T>, Resource<T>> = Observable.Transformer { source ->
    source.onErrorReturn { Resource.error(mapError(it)) }
}

/** The current state is kept unless it is idle; then the request runs. */
fun <T> loadIfIdle(request: Observable<Resource<T>>): Observable.Transformer<Resource<T>, Resource<T>> =
    loadIfIdleOrForced(request, false)

/** As loadIfIdle, and force runs the request whatever the state. */
fun <T> loadIfIdleOrForced(request: Observable<Resource<T>>, force: Boolean): Observable.Transformer<Resource<T>, Resource<T>> =
    Observable.Transformer { source ->
        source.flatMap { current -> if (force || current.isIdle) request else Observable.just(current) }
    }

/** A failed request is tried again twice, after 0.5 s and 1 s, before its error goes on. */
fun <T> retryWithBackoff(): Observable.Transformer<T, T> = Observable.Transformer { source ->
    source.retryWhen { errors ->
        errors.zipWith(Observable.range(1, 3)) { e, n -> if (n < 3) n else throw e }
            .flatMap { n -> Observable.timer(500L * n, java.util.concurrent.TimeUnit.MILLISECONDS) }
    }
}

/** A failed request is tried again as retryWithBackoff does. */
fun <T> applyRetry(): Observable.Transformer<T, T> = retryWithBackoff()

/** A request runs on the io scheduler and its results arrive on the main thread. */
fun <T> handleRequest(): Observable.Transformer<T, T> = Observable.Transformer { source ->
    source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
}

/** A request with no answer within 10000 s ends in a TimeoutException. */
fun <T> defaultTimeout(): Observable.Transformer<T, T> = Observable.Transformer { source ->
    source.timeout(10000, TimeUnit.SECONDS)
}

/** Each error resource is logged on its way through. */
fun <T> logErrors(): Observable.Transformer<Resource<T>, Resource<T>> = Observable.Transformer { source ->
    source.doOnNext { r -> r.error?.let { android.util.Log.w("Resource", it.message.orEmpty()) } }
}
