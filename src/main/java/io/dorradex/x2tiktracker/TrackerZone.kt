/*
 * Maps zone codes 0 to 3 to regions, and fromCode returns null for any other integer.
 */
package io.dorradex.x2tiktracker

enum class TrackerZone(val code: Int) {
    CHINA(0),
    HONGKONG(1),
    EUROPE(2),
    USA(3);

    companion object {
        private val map = values().associateBy { it.code }

        fun fromCode(code: Int): TrackerZone? {
            return map[code]
        }
    }
}
