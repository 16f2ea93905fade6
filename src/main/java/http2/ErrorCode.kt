/*
 * Pairs each HTTP/2 error name with its numeric wire code and looks it up again from a number.
 */
package http2

public enum class ErrorCode(val code:Int) {
  NO_ERROR(0),
  PROTOCOL_ERROR(1),
  INTERNAL_ERROR(2),
  FLOW_CONTROL_ERROR(3),
  SETTINGS_TIMEOUT(4),
  STREAM_CLOSED(5),
  FRAME_SIZE_ERROR(6),
  REFUSED_STREAM(7),
  CANCEL(8),
  COMPRESSION_ERROR(9),
  CONNECT_ERROR(10),
  ENHANCE_YOUR_CALM(11),
  INADEQUATE_SECURITY(12),
  HTTP_1_1_REQUIRED(13);

  companion object Lookup {
    /**
     * Checks each constant in turn: fromCode(11) returns ENHANCE_YOUR_CALM, while fromCode(14)
     * returns null.
     */
    fun fromCode(code: Int): ErrorCode? {
      for (errorCode in ErrorCode.values()) {
        if (errorCode.code == code) {
          return errorCode
        }
      }
      return null
    }
  }
}
