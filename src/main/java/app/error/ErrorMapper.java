package app.error;

/**
 * Maps request errors for the presenters; the mapping itself is app.rx.RxOperatorsKt.mapError.
 */
public class ErrorMapper {
}
