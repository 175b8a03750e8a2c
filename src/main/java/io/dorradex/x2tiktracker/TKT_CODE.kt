/*
 * Numbering differs from RenewTokenErrCode: INVALID_ARGUMENT is 3 here but 2 there. fromCode
 * returns null for unlisted integers.
 */
package io.dorradex.x2tiktracker

/**
 * 错误码
 */
enum class TKT_CODE(val code: Int) {
    OK(0),
    UNKNOWN(1),
    REJECTED(2),
    INVALID_ARGUMENT(3),
    INVALID_APP_ID(4),
    INVALID_TOKEN(5),
    TOKEN_EXPIRED(6),
    NOT_AUTHORIZED(7),
    ALREADY_PLAYED(8),
    ALREADY_SHARED(9),
    TIMEOUT(10),
    NOT_INITIALIZED(101);

    companion object {
        private val map = values().associateBy { it.code }

        fun fromCode(code: Int): TKT_CODE? {
            return map[code]
        }
    }
}
