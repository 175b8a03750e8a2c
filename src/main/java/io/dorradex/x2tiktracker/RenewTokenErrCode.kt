/*
 * Maps token-renewal result integers to constants, and fromCode returns null for any unlisted
 * number, such as 7 to 100.
 */
package io.dorradex.x2tiktracker

/**
 * 错误码
 */
enum class RenewTokenErrCode(val code: Int) {
    OK(0),
    FAILURE(1),
    INVALID_ARGUMENT(2),
    REJECTED(3),
    TOO_OFTEN(4),
    TOKEN_EXPIRED(5),
    INVALID_TOKEN(6),
    NOT_INITIALIZED(101);

    companion object {
        private val map = values().associateBy { it.code }

        fun fromCode(code: Int): RenewTokenErrCode? {
            return map[code]
        }
    }
}
