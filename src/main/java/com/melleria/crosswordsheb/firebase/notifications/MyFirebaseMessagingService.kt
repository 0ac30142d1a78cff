/*
 * Receives push messages and token updates. A new token is stored in the signed-in user's
 * Firestore document. Data-payload keys in an incoming message are forwarded as broadcasts with
 * the NOTIFICATION_OPEN_ACTIVITY_ACTION action, each carrying the matching key in its extras. One
 * message may trigger up to three broadcasts: one for coins, one for the daily-winner gift and one
 * for opening the daily, which is sent only while the app is in the foreground.
 */
package com.melleria.crosswordsheb.firebase.notifications

import android.content.Intent
import android.os.Bundle
import com.melleria.crosswordsheb.MyApplication
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * The payload keys read below are reused as the broadcast extras keys, so a receiver looks up
     * the same names.
     */
    companion object {
        var NOTIFICATION_OPEN_ACTIVITY_ACTION = "OPEN_MAIN_ACTIVITY_FROM_NOTIFICATION"
        var NOTIFICATION_EXTRA_ADD_COINS = "notification_add_coins"
        var NOTIFICATION_EXTRA_ADD_COINS_TITLE = "notification_add_coins_title"
        var NOTIFICATION_EXTRA_ADD_COINS_BODY = "notification_add_coins_body"
        var NOTIFICATION_EXTRA_GO_TO_DAILY = "notification_go_to_daily"
        var NOTIFICATION_EXTRA_GIFT = "notification_gift"
        var NOTIFICATION_EXTRA_GIFT_DAILY_WINNER = "daily_winner"

        /**
         * Does nothing when no user is signed in. arrayUnion adds the token to the tokens array
         * only if it is absent, and merge keeps the document's other fields or creates the
         * document if it is missing.
         */
        fun sendRegistrationToServer(token: String){
            FirebaseAuth.getInstance().currentUser?.let { user ->
                val tokenToSet: MutableMap<String, Any> = HashMap()
                tokenToSet.put("tokens", FieldValue.arrayUnion(token))
                val db = FirebaseFirestore.getInstance()
                db.collection("users")
                    .document(user.getUid())
                    .set(tokenToSet, SetOptions.merge())
            }
        }
    }

    /**
     * Each refreshed token is registered right away and not kept anywhere here, so a token issued
     * while signed out is dropped by this path.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        sendRegistrationToServer(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            remoteMessage.data.apply {
                get(NOTIFICATION_EXTRA_ADD_COINS)?.let { addCoins ->
                    val intent = Intent()
                    intent.apply {
                        action = NOTIFICATION_OPEN_ACTIVITY_ACTION
                        val bundle = Bundle()
                        bundle.putString(NOTIFICATION_EXTRA_ADD_COINS, addCoins)
                        // Title and body are copied as they are; if the payload lacks them, the
                        // extras hold null for those keys.
                        bundle.putString(NOTIFICATION_EXTRA_ADD_COINS_TITLE, get(NOTIFICATION_EXTRA_ADD_COINS_TITLE))
                        bundle.putString(NOTIFICATION_EXTRA_ADD_COINS_BODY, get(NOTIFICATION_EXTRA_ADD_COINS_BODY))
                        putExtras(bundle)
                    }
                    // The intent names no component, so it reaches only receivers registered for
                    // this action.
                    sendBroadcast(intent)
                }
                get(NOTIFICATION_EXTRA_GIFT)?.let { gift ->
                    if (gift == NOTIFICATION_EXTRA_GIFT_DAILY_WINNER) {
                        // Only the daily_winner value produces a broadcast; any other gift value
                        // is ignored.
                        val intent = Intent()
                        intent.apply {
                            action = NOTIFICATION_OPEN_ACTIVITY_ACTION
                            val bundle = Bundle()
                            bundle.putString(NOTIFICATION_EXTRA_GIFT, gift)
                            putExtras(bundle)
                        }
                        sendBroadcast(intent)
                    }
                }
            }
        }

        // Only request opening the daily when the app is in the foreground: MainActivity's
        // receiver is registered only while it is resumed.
        var appIsInForeground = (application as MyApplication).isInForeground()
        if (appIsInForeground && remoteMessage.data.isNotEmpty()) {
            remoteMessage.data.apply {
                get(NOTIFICATION_EXTRA_GO_TO_DAILY)?.let { goToDaily ->
                    if (goToDaily.toBoolean()) {
                        // toBoolean is true only for "true" in any letter case, so any other value
                        // sends nothing.
                        val intent = Intent()
                        intent.apply {
                            action = NOTIFICATION_OPEN_ACTIVITY_ACTION
                            val bundle = Bundle()
                            bundle.putString(NOTIFICATION_EXTRA_GO_TO_DAILY, goToDaily)
                            putExtras(bundle)
                        }
                        sendBroadcast(intent)
                    }
                }
            }
        }
    }

}
