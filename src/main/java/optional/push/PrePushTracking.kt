package optional.push

/**
 * The occasion the pre-push dialog is shown on; a choice in it is tracked as a track:// URL that
 * names the occasion and the choice.
 */
sealed class PrePushTracking(private val occasion: String) {

    object StartDialogue : PrePushTracking("start")

    object PurchaseDialogue : PrePushTracking("purchase")

    fun url(choice: String) = "track://prepush_choice/$occasion/$choice"
}
