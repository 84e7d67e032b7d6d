package app.util

object PhoneValidator {

    /** A number under code 86 has 11 digits and starts with 1; other codes take 5 to 15 digits. */
    fun isValid(countryCode: String?, phone: String?): Boolean {
        if (phone.isNullOrEmpty() || !phone.all { it in '0'..'9' }) return false
        return if (countryCode.isNullOrEmpty() || countryCode == "86") phone.length == 11 && phone[0] == '1'
        else phone.length in 5..15
    }

    /** A nickname holds letters (any script), digits and underscores only. */
    fun isValid(name: String?): Boolean = !name.isNullOrBlank() && name.all { it.isLetterOrDigit() || it == '_' }

    /** 6 to 16 letters and digits, with at least one of each. */
    fun isValidPassword(password: String?): Boolean = password != null && password.length in 6..16 &&
            password.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' } &&
            password.any { it in '0'..'9' } && !password.all { it in '0'..'9' }
}
